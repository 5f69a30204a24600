/*
 * Presenter for login: sends phone and password, then routes the result to the first-login,
 * success, disabled-account or failure callback on the view. It also fetches the agreement URL and
 * exposes the stored account. Requests join the inherited subscription set.
 */
package com.syrelio.driver.module.login;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;

import javax.inject.Inject;

public class LoginPresenter extends BasePresenter {
    /**
     * Server error code marking a disabled account, which gets its own view callback instead of
     * the generic error path.
     */
    private static final int ACCOUNT_UNAVAILABLE = 1002;

    private final UserRepository mUserRepository;
    private final LoginContract.View mView;

    @Inject
    public LoginPresenter(UserRepository userRepository, LoginContract.View view) {
        mUserRepository = userRepository;
        mView = view;
    }

    public String getAccount() {
        return mUserRepository.getAccount();
    }

    public void reqLogin(String phone, String pwd, boolean showLoading) {
        mSubscriptions.add(mUserRepository.login(phone, pwd)
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> {
                    // The loading view appears only when the caller asks, but hideLoadingView runs
                    // on both success and error.
                    if (showLoading) {
                        mView.showLoadingView(false);
                    }
                })
                .doOnTerminate(mView::hideLoadingView)
                .subscribe(driver -> {
                    // Expects a boolean isFirst field in the response; true sends the phone to the
                    // first-login path.
                    if (driver.get("isFirst").getAsBoolean()) {
                        mView.loginIsFirst(phone);
                    } else {
                        mView.loginSuccess();
                    }
                }, ex -> {
                    if (errorCode(ex) == ACCOUNT_UNAVAILABLE) {
                        mView.showAccountUnavailable(errorMessage(ex));
                    } else {
                        // Other failures show the generic network error and also pass the code and
                        // message to the view.
                        showNetworkError(ex, R.string.network_error, mView, mUserRepository);
                        mView.loginFail(errorCode(ex), errorMessage(ex));
                    }
                }));
    }

    public void getConfig() {
        mSubscriptions.add(mUserRepository.getAgreementUrl()
                .compose(RxUtil.applySchedulers())
                .subscribe(mView::gotoAgree, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }
}
