/*
 * Activity-scoped Dagger component that injects LoginFragment from app-wide bindings and the
 * LoginModule view.
 */
package com.syrelio.driver.module.login.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.login.LoginFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = LoginModule.class)
public interface LoginComponent {
    void inject(LoginFragment target);
}
