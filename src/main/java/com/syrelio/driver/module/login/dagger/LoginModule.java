/*
 * Dagger module supplying the LoginContract.View passed to its constructor for presenter
 * injection.
 */
package com.syrelio.driver.module.login.dagger;

import com.syrelio.driver.module.login.LoginContract;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule {
    private final LoginContract.View mView;

    public LoginModule(LoginContract.View view) {
        mView = view;
    }

    @Provides
    LoginContract.View provideView() {
        return mView;
    }
}
