/*
 * Activity-scoped Dagger component injecting MineFragment with app-wide bindings and the
 * MineModule view.
 */
package com.syrelio.driver.module.main.mine.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.main.mine.MineFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = MineModule.class)
public interface MineComponent {
    void inject(MineFragment target);
}
