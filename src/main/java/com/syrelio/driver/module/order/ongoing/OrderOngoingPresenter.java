/*
 * Drives the ongoing-order screen. subscribe() registers on EventBus and loads the order by the id
 * given to setOrderUuid(), and show() pushes that order, its fare and a straight-line distance and
 * time from the current position onto the view. switchToNextStatus() advances the order on the
 * server and then either redraws or hands off to arriveEnd. Socket pushes for this order raise the
 * reassignment dialog, and sticky AddressVO events forward a new address to the view.
 */
package com.syrelio.driver.module.order.ongoing;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.vo.AddressVO;
import com.syrelio.driver.module.vo.OrderVO;
import com.syrelio.driver.socket.SocketPushContent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderOngoingPresenter extends BasePresenter {
    /**
     * 30 km/h in metres per second, about 8.33, used to turn a distance into a rough travel time.
     */
    private static final double CITY_SPEED = 30 / 3.6;

    private final OrderRepository mOrderRepository;
    private final UserRepository mUserRepository;
    private final OrderOngoingContract.View mView;
    private final Context mContext;
    private String mOrderUuid;
    /**
     * Null until the first order load or status change returns; getNaviDest() yields null before
     * then.
     */
    private OrderVO mOrder;
    private boolean mIsDepart;

    @Inject
    public OrderOngoingPresenter(OrderRepository orderRepository, UserRepository userRepository,
                                 OrderOngoingContract.View view, Context context) {
        mOrderRepository = orderRepository;
        mUserRepository = userRepository;
        mView = view;
        mContext = context;
    }

    /**
     * Must be called before subscribe(), since the order load and the push filter both use this
     * id.
     */
    public void setOrderUuid(String orderUuid) {
        mOrderUuid = orderUuid;
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
        mSubscriptions.add(mOrderRepository.getOrder(mOrderUuid)
                .compose(RxUtil.applySchedulers())
                .subscribe(this::show, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    private void show(OrderVO order) {
        mOrder = order;
        // mOrder is already updated, but nothing else is drawn for an order marked reassigned.
        if (order.reassigned) {
            mView.showReassignedDialog("该订单已改派给其他司机");
            return;
        }
        mView.setDisplay(order);
        mView.setTotalPrice(order.totalFare);
        LatLng current = getCurrentLatLng();
        AddressVO dest = getNaviDest();
        if (current == null) {
            mView.setNaviInfoDisplay(null, null);
        } else {
            float[] distance = new float[1];
            Location.distanceBetween(current.latitude, current.longitude,
                    dest.getLatLng().latitude, dest.getLatLng().longitude, distance);
            // Straight-line metres divided by CITY_SPEED give seconds: 2500 m becomes 2500 / 8.33
            // = 300 s.
            mView.setNaviInfoDisplay(Math.round(distance[0]), (int) Math.round(distance[0] / CITY_SPEED));
        }
    }

    public void switchToNextStatus() {
        mSubscriptions.add(mOrderRepository.nextStatus(mOrderUuid)
                .compose(RxUtil.applySchedulers())
                .subscribe(order -> {
                    // A subStatus of 400 or more leaves this screen through arriveEnd; lower
                    // values redraw via show().
                    if (order.subStatus >= 400) {
                        mView.arriveEnd(mOrderUuid);
                    } else {
                        show(order);
                    }
                }, ex -> {
                    showNetworkError(ex, R.string.network_error, mView, mUserRepository);
                    // On failure both the network error and a button reset go to the view, and
                    // show() is not called.
                    mView.resetBtnDisplay();
                }));
    }

    /**
     * Uses the id passed in rather than mOrderUuid; the response must carry totalFare and mileage
     * as numbers.
     */
    public void getRealtimeFare(String orderUuid) {
        mSubscriptions.add(mOrderRepository.getRealtimeFare(orderUuid)
                .compose(RxUtil.applySchedulers())
                .subscribe(fare -> {
                    mView.showOrderPrice(fare.get("totalFare").getAsDouble());
                    mView.showMileage(fare.get("mileage").getAsDouble());
                }, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    public AddressVO getNaviDest() {
        if (mOrder == null) {
            return null;
        }
        // subStatus 300 navigates to the destination; any other value, such as 210, navigates to
        // the pick-up origin.
        return mOrder.subStatus == 300 ? new AddressVO(mOrder.destAddress, mOrder.getDestLatLng())
                : new AddressVO(mOrder.originAddress, mOrder.getOriginLatLng());
    }

    public String getPassengerPhone() {
        // Prefers actualPasMob when it is non-empty, otherwise passengerPhone.
        return TextUtils.isEmpty(mOrder.actualPasMob) ? mOrder.passengerPhone : mOrder.actualPasMob;
    }

    public int driverType() {
        return mUserRepository.getDriverType();
    }

    public void setIsDepart(boolean isDepart) {
        mIsDepart = isDepart;
    }

    /**
     * Tries the last GPS fix, then the last network fix; returns null when neither exists or when
     * location permission is refused and a SecurityException is thrown.
     */
    public LatLng getCurrentLatLng() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
        } catch (SecurityException e) {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPush(SocketPushContent push) {
        // Only reassignment pushes for this screen's order reach the view; other types and other
        // orders are ignored.
        if (push.type == SocketPushContent.ORDER_REASSIGN && push.data.orderUuid.equals(mOrderUuid)) {
            mView.showReassignDialog(push);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAddressChanged(AddressVO address) {
        // Removing the sticky event stops it from being delivered again on the next register().
        EventBus.getDefault().removeStickyEvent(address);
        mView.changeAddress(address);
    }
}
