/*
 * Dagger component that injects OrderOngoingFragment, drawing repositories from AppComponent and
 * the screen's View from OrderOngoingModule, within one activity scope.
 */
package com.syrelio.driver.module.order.ongoing.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.order.ongoing.OrderOngoingFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = OrderOngoingModule.class)
public interface OrderOngoingComponent {
    void inject(OrderOngoingFragment target);
}
