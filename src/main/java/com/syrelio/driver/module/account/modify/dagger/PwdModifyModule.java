/*
 * Dagger module that hands the PwdModifyContract.View given to its constructor to the presenter
 * during injection.
 */
package com.syrelio.driver.module.account.modify.dagger;

import com.syrelio.driver.module.account.modify.PwdModifyContract;

import dagger.Module;
import dagger.Provides;

@Module
public class PwdModifyModule {
    private final PwdModifyContract.View mView;

    public PwdModifyModule(PwdModifyContract.View view) {
        mView = view;
    }

    @Provides
    PwdModifyContract.View provideView() {
        return mView;
    }
}
