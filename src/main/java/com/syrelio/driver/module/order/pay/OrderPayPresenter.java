/*
 * Starts payments for one order and reports their outcome to the view. The three request methods
 * ask OrderRepository to pay by WeChat, Alipay or balance. For WeChat and Alipay, the returned
 * data goes to the view to launch the client, and the result comes back later as a PayEvent on
 * EventBus. onPayEvent() turns that event into paySuccess or payFail, so it is only received
 * between subscribe() and unsubscribe().
 */
package com.syrelio.driver.module.order.pay;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.pay.PayEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayPresenter extends BasePresenter {
    private final OrderRepository mOrderRepository;
    private final UserRepository mUserRepository;
    private final OrderPayContract.View mView;
    private String mOrderUuid;

    @Inject
    public OrderPayPresenter(OrderRepository orderRepository, UserRepository userRepository, OrderPayContract.View view) {
        mOrderRepository = orderRepository;
        mUserRepository = userRepository;
        mView = view;
    }

    /**
     * Must be set before any pay request, because all of them use mOrderUuid.
     */
    public void setOrderUuid(String orderUuid) {
        mOrderUuid = orderUuid;
    }

    public int driverType() {
        return mUserRepository.getDriverType();
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    public void onDestroy() {
        // Forwards to the inherited onDestory().
        onDestory();
    }

    public void reqPayByWeixin(String ip) {
        mSubscriptions.add(mOrderRepository.payByWeixin(mOrderUuid, ip)
                .compose(RxUtil.applySchedulers())
                .subscribe(mView::startWxpay, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    public void reqPayByAlipay() {
        mSubscriptions.add(mOrderRepository.payByAlipay(mOrderUuid)
                .compose(RxUtil.applySchedulers())
                .subscribe(mView::startAlipay, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    public void reqPayByBalance() {
        mSubscriptions.add(mOrderRepository.payByBalance(mOrderUuid)
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> mView.paySuccess(), ex -> mView.payFail()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // PayEvent is posted from a background thread; MAIN mode delivers it here on the UI
        // thread.
        if (event.paid) {
            mView.paySuccess();
        } else {
            mView.payFail();
        }
    }
}
