/*
 * Activity-scoped Dagger component injecting DutyFragment with app-wide bindings and the
 * DutyModule view.
 */
package com.syrelio.driver.module.main.duty.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.main.duty.DutyFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = DutyModule.class)
public interface DutyComponent {
    void inject(DutyFragment target);
}
