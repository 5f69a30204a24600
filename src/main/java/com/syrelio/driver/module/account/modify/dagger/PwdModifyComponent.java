/*
 * Activity-scoped Dagger component that injects PwdModifyActivity using app-wide bindings plus the
 * view from PwdModifyModule.
 */
package com.syrelio.driver.module.account.modify.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.account.modify.PwdModifyActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = PwdModifyModule.class)
public interface PwdModifyComponent {
    void inject(PwdModifyActivity target);
}
