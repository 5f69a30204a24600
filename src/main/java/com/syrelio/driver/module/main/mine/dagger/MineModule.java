/*
 * Dagger module providing the MineContract.View given at construction to the profile presenter.
 */
package com.syrelio.driver.module.main.mine.dagger;

import com.syrelio.driver.module.main.mine.MineContract;

import dagger.Module;
import dagger.Provides;

@Module
public class MineModule {
    private final MineContract.View mView;

    public MineModule(MineContract.View view) {
        mView = view;
    }

    @Provides
    MineContract.View provideView() {
        return mView;
    }
}
