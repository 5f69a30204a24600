/*
 * Presenter for the profile tab: subscribe loads driver info and unread messages together,
 * getInvite fetches invite details, and unsubscribe cancels whatever is still pending.
 */
package com.syrelio.driver.module.main.mine;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;

import javax.inject.Inject;

public class MinePresenter extends BasePresenter {
    private final UserRepository mUserRepository;
    private final MineContract.View mView;

    @Inject
    public MinePresenter(UserRepository userRepository, MineContract.View view) {
        mUserRepository = userRepository;
        mView = view;
    }

    /**
     * Read straight from the repository without a network request.
     */
    public int getDriverType() {
        return mUserRepository.getDriverType();
    }

    @Override
    public void subscribe() {
        // Two independent requests; each updates its own part of the view and reports its own
        // network error.
        mSubscriptions.add(mUserRepository.getMineInfo()
                .compose(RxUtil.applySchedulers())
                .subscribe(mView::showDriverInfo, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
        mSubscriptions.add(mUserRepository.getUnreadMessage()
                .compose(RxUtil.applySchedulers())
                .subscribe(mView::setMessageLogo, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    @Override
    public void unsubscribe() {
        // clear cancels pending requests but keeps the set usable, so a later subscribe can add to
        // it again.
        mSubscriptions.clear();
    }

    public void getInvite() {
        mSubscriptions.add(mUserRepository.getInvite()
                .compose(RxUtil.applySchedulers())
                .subscribe(mView::invite, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }
}
