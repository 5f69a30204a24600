/*
 * Dagger component injecting OrderPayActivity, with repositories from AppComponent and the payment
 * View from OrderPayModule.
 */
package com.syrelio.driver.module.order.pay.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.order.pay.OrderPayActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = OrderPayModule.class)
public interface OrderPayComponent {
    void inject(OrderPayActivity target);
}
