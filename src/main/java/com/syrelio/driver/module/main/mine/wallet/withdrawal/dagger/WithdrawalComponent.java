/*
 * Activity-scoped Dagger component that injects WithdrawalActivity using app-wide bindings plus
 * the view from WithdrawalModule.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawal.dagger;

import com.syrelio.driver.common.ActivityScope;
import com.syrelio.driver.common.AppComponent;
import com.syrelio.driver.module.main.mine.wallet.withdrawal.WithdrawalActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = WithdrawalModule.class)
public interface WithdrawalComponent {
    void inject(WithdrawalActivity target);
}
