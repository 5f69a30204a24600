/*
 * Dagger module that hands the WithdrawalContract.View given to its constructor to the withdrawal
 * presenter during injection.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawal.dagger;

import com.syrelio.driver.module.main.mine.wallet.withdrawal.WithdrawalContract;

import dagger.Module;
import dagger.Provides;

@Module
public class WithdrawalModule {
    private final WithdrawalContract.View mView;

    public WithdrawalModule(WithdrawalContract.View view) {
        mView = view;
    }

    @Provides
    WithdrawalContract.View provideView() {
        return mView;
    }
}
