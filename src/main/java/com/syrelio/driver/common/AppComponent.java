/*
 * Application-wide singleton Dagger component built from AppModule; it injects LaunchActivity and
 * exposes the context, preferences and both repositories to code holding the component.
 */
package com.syrelio.driver.common;

import android.content.Context;

import com.qianxx.utils.SP;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.launch.LaunchActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(LaunchActivity activity);

    Context context();

    SP sp();

    UserRepository userRepository();

    OrderRepository orderRepository();
}
