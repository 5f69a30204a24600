/*
 * Dagger module exposing the NewPwdContract.View given at construction so the new-password
 * presenter can receive it.
 */
package com.syrelio.driver.module.account.newpwd.dagger;

import com.syrelio.driver.module.account.newpwd.NewPwdContract;

import dagger.Module;
import dagger.Provides;

@Module
public class NewPwdModule {
    private final NewPwdContract.View mView;

    public NewPwdModule(NewPwdContract.View view) {
        mView = view;
    }

    @Provides
    NewPwdContract.View provideView() {
        return mView;
    }
}
