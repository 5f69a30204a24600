/*
 * Presenter for changing the password and logging out. Each request is composed with
 * RxUtil.applySchedulers, tracked in the inherited subscription set, and reports back through
 * PwdModifyContract.View.
 */
package com.syrelio.driver.module.account.modify;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;

import javax.inject.Inject;

public class PwdModifyPresenter extends BasePresenter {
    private final UserRepository mUserRepository;
    private final PwdModifyContract.View mView;

    @Inject
    public PwdModifyPresenter(UserRepository userRepository, PwdModifyContract.View view) {
        mUserRepository = userRepository;
        mView = view;
    }

    /**
     * Argument order is new password first, then old, matching changePwd.
     */
    public void resetPw(String newPw, String oldPw) {
        mSubscriptions.add(mUserRepository.changePwd(newPw, oldPw)
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> mView.resetSucc(), ex -> {
                    // A failure with no server message is treated as a network problem and shown
                    // generically; otherwise the view gets the server's code and message.
                    if (errorMessage(ex) == null) {
                        showNetworkError(ex, R.string.network_error, mView, mUserRepository);
                    } else {
                        mView.resetFail(errorCode(ex), errorMessage(ex));
                    }
                }));
    }

    public void reqLogout() {
        mSubscriptions.add(mUserRepository.logout()
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> mView.logoutSuccess(),
                        ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }
}
