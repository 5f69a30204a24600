/*
 * Dagger module providing the DutyContract.View given at construction to the duty presenter.
 */
package com.syrelio.driver.module.main.duty.dagger;

import com.syrelio.driver.module.main.duty.DutyContract;

import dagger.Module;
import dagger.Provides;

@Module
public class DutyModule {
    private final DutyContract.View mView;

    public DutyModule(DutyContract.View view) {
        mView = view;
    }

    @Provides
    DutyContract.View provideView() {
        return mView;
    }
}
