/*
 * Dagger component that injects OrderSettingFragment, with UserRepository from AppComponent and
 * the screen View from OrderSettingModule, in activity scope.
 */
package com.syrelio.driver.module.order.setting.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.order.setting.OrderSettingFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = OrderSettingModule.class)
public interface OrderSettingComponent {
    void inject(OrderSettingFragment target);
}
