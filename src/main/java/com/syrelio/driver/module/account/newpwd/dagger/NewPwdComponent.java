/*
 * Activity-scoped Dagger component injecting NewPwdActivity from app-level bindings and the view
 * supplied by NewPwdModule.
 */
package com.syrelio.driver.module.account.newpwd.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.account.newpwd.NewPwdActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = NewPwdModule.class)
public interface NewPwdComponent {
    void inject(NewPwdActivity target);
}
