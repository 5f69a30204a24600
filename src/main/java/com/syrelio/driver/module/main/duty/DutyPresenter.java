/*
 * Drives the on/off-duty screen: toggles duty through the repository, queries the current status,
 * and keeps network, GPS and socket indicators current. subscribe registers with the default
 * EventBus so socket state and order pushes arrive on the main thread, and unsubscribe must be
 * called to unregister. Repository requests go into the inherited subscription set.
 */
package com.syrelio.driver.module.main.duty;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.socket.SocketEvent;
import com.syrelio.driver.socket.SocketPushContent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DutyPresenter extends BasePresenter {
    private final UserRepository mUserRepository;
    private final DutyContract.View mView;
    private final Context mContext;

    @Inject
    public DutyPresenter(UserRepository userRepository, DutyContract.View view, Context context) {
        mUserRepository = userRepository;
        mView = view;
        mContext = context;
    }

    @Override
    public void subscribe() {
        // Registers before refreshing the indicators; the sticky subscription delivers the last
        // socket state right after registering.
        EventBus.getDefault().register(this);
        showConnections();
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The view enters the pending duty state before the request and falls back to off duty on
     * failure.
     */
    public void reqOnduty() {
        mView.showDuty();
        mSubscriptions.add(mUserRepository.onDuty()
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> mView.showOnDuty(), ex -> {
                    showNetworkError(ex, R.string.network_error, mView, mUserRepository);
                    mView.showOffDuty();
                }));
    }

    /**
     * On failure the shown duty state is left as it was.
     */
    public void reqOffduty() {
        mSubscriptions.add(mUserRepository.offDuty()
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> mView.showOffDuty(),
                        ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    public void reqDutyStatus() {
        mSubscriptions.add(mUserRepository.isOnDuty()
                .compose(RxUtil.applySchedulers())
                .subscribe(onDuty -> {
                    if (onDuty) {
                        mView.showOnDuty();
                    } else {
                        mView.showOffDuty();
                    }
                }, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    /**
     * Reads connectivity and GPS provider state at call time; no active network counts as
     * disconnected.
     */
    private void showConnections() {
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        mView.showNetwork(network != null && network.isConnected());
        mView.showLocation(((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * Sticky, so the most recent socket state arrives even if it was posted before registration.
     * Status 1 means connected, and any socket state change also rechecks network and GPS.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSocketEvent(SocketEvent event) {
        if (event.type == SocketEvent.STATE) {
            mView.showSocket(event.status == 1);
            showConnections();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPush(SocketPushContent push) {
        // Only order-offer pushes open the popup; other push types are ignored here.
        if (push.type == SocketPushContent.ORDER_OFFER) {
            mView.openOrderPopup(push.data.orderUuid, push.data.isAssign);
        }
    }
}
