/*
 * Presenter for withdrawal: loads the withdrawal info for display and submits a withdrawal,
 * reporting through WithdrawalContract.View. Both requests join the inherited subscription set.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawal;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;

import javax.inject.Inject;

public class WithdrawalPresenter extends BasePresenter {
    private final UserRepository mUserRepository;
    private final WithdrawalContract.View mView;

    @Inject
    public WithdrawalPresenter(UserRepository userRepository, WithdrawalContract.View view) {
        mUserRepository = userRepository;
        mView = view;
    }

    public void reqDriverInfo() {
        mSubscriptions.add(mUserRepository.getWithdrawalInfo()
                .compose(RxUtil.applySchedulers())
                .subscribe(mView::showDriverInfo, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    /**
     * Amount, account, channel and password are forwarded as given; no checks happen here.
     */
    public void withdrawal(String amount, String account, int collectType, String password) {
        mSubscriptions.add(mUserRepository.withdrawal(amount, account, collectType, password)
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> mView.withdrawalSucc(), ex -> {
                    // Without a server message the failure is shown as a generic network error;
                    // with one, the view receives the code and message so it can react to specific
                    // errors.
                    if (errorMessage(ex) == null) {
                        showNetworkError(ex, R.string.network_error, mView, mUserRepository);
                    } else {
                        mView.withdrawalFail(errorCode(ex), errorMessage(ex));
                    }
                }));
    }
}
