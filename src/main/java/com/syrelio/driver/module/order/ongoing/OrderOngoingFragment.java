/*
 * Drives the in-progress order screen: the presenter feeds order state into setDisplay and the
 * other View callbacks. The fragment turns each sub-status into labels, visibility flags, a
 * navigation target and a series of MapEvent posts on the default EventBus for the map. The driver
 * advances the order by completing the slide control, which asks the presenter to move to the next
 * status. A destination chosen through changeAddress overrides the order's own target until the
 * sub-status changes, and mNaviTo is what the navigate button routes to. The presenter is created
 * in onAttach, subscribed between onResume and onPause, and torn down in onDestroyView.
 */
package com.syrelio.driver.module.order.ongoing;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.qianxx.utils.PhoneUtils;
import com.qianxx.view.HeadView;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.event.MapEvent;
import com.syrelio.driver.module.amap.navi.SingleRouteCalculateActivity;
import com.syrelio.driver.module.order.address.ChangeAddrActivity;
import com.syrelio.driver.module.order.detail.OrderDetailActivity;
import com.syrelio.driver.module.order.ongoing.dagger.DaggerOrderOngoingComponent;
import com.syrelio.driver.module.order.ongoing.dagger.OrderOngoingModule;
import com.syrelio.driver.module.order.price.PriceDetailActivity;
import com.syrelio.driver.module.vo.AddressVO;
import com.syrelio.driver.module.vo.OrderVO;
import com.syrelio.driver.socket.SocketPushContent;
import com.syrelio.driver.socket.SocketService;
import com.syrelio.driver.util.Navigate;
import com.syrelio.driver.util.ScreenUtil;
import com.syrelio.driver.util.SpeechUtil;
import com.syrelio.driver.widget.SlideView;
import com.syrelio.driver.widget.TextViewPlus;
import com.syrelio.driver.widget.dialog.ConfirmDialog;

import java.text.DecimalFormat;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class OrderOngoingFragment extends BaseFragment implements OrderOngoingContract.View {

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv)
    TextView mTvMileage;
    @BindView(R.id.slide_view)
    SlideView mSlideView;
    @BindView(R.id.tv_top_more)
    TextView mTvTopMore;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_navigate)
    TextViewPlus mTvNavigate;
    @BindView(R.id.tv_phone)
    TextViewPlus mTvPhone;
    @BindView(R.id.head_view)
    HeadView mHeadView;
    @BindView(R.id.tv_top_start)
    TextViewPlus mTvTopStart;
    @BindView(R.id.layout_sub)
    LinearLayout mLayoutSub;

    /**
     * Read from the ORDER_UUID argument in onAttach and used for the detail and price screens and
     * for realtime fare requests.
     */
    private String mOrderUuid;//订单Uuid
    @Inject
    OrderOngoingPresenter mPresenter;

    /**
     * Traffic layer state, starting on; each tap on iv_traffic flips it and posts the new value to
     * the map.
     */
    private boolean mShowTraffic = true;
    /**
     * Current navigation target: the origin or destination picked in setDisplay, or the
     * coordinates of a changed address; while null, the navigate button only shows a toast.
     */
    private LatLng mNaviTo;
    /**
     * Last total stored by setTotalPrice and passed to the price detail screen when the price is
     * tapped; 0 until then.
     */
    private double mTotalPrice;
    private AddressVO mChangedAddr;//改变目的地
    /**
     * Starts at 0, which none of the handled sub-statuses equals, so the first setDisplay always
     * counts as a status change.
     */
    private int mPreviousStatus;//保存前一次的状态，与当前进行比较，非该次状态数据清空
    /**
     * Shared by both reassign dialogs and never cleared once created, so only the first of those
     * two calls shows a dialog and later calls do nothing.
     */
    private ConfirmDialog reassignDialog;

    //模拟导航相关
    private boolean mEmulator;
    /**
     * Shown only in debug builds at sub-status 300; mEmulator tracks whether simulated navigation
     * is on.
     */
    @BindView(R.id.tv_emulator) Button mTvEmulator;

    /**
     * Stores the order uuid under ORDER_UUID, the key that onAttach reads back.
     */
    public static OrderOngoingFragment newInstance(String orderUuid) {
        OrderOngoingFragment fragment = new OrderOngoingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_UUID", orderUuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must run first, because mPresenter is null until inject returns and the
        // following lines call it.
        DaggerOrderOngoingComponent.builder()
                .appComponent(getAppComponent())
                .orderOngoingModule(new OrderOngoingModule(this))
                .build()
                .inject(this);
        mOrderUuid = getArguments().getString("ORDER_UUID");
        // The uuid is set on the presenter before its onCreate runs.
        mPresenter.setOrderUuid(mOrderUuid);
        mPresenter.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order_ongoing, container, false);
        ButterKnife.bind(this, mView);
        // Completing the slide asks the presenter to move the order to its next status; the slider
        // is reset again in setDisplay and resetBtnDisplay.
        mSlideView.setOnSlideListener(() ->{
            mPresenter.switchToNextStatus();
        });
        mHeadView.setLeftVisibility(false);
        // The header's right text opens the full order detail screen for this order.
        mHeadView.getRightTextView().setOnClickListener((v) ->{
            OrderDetailActivity.start(getActivity(), mOrderUuid);
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribe in onPause.
        mPresenter.subscribe();
        resetBtnDisplay();
        // Starts the socket service again if it is not already running, checked by the service
        // class name.
        if (!ScreenUtil.isServiceWorked(getContext(), SocketService.class.getName())) {
            SocketService.startService(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs only when the whole app has gone to the background. It speaks a warning that
        // staying in the background for over five minutes may make mileage pricing inaccurate, and
        // posts a notification with the same text. Tapping the notification opens
        // OrderOngoingActivity and cancels it.
        if (ScreenUtil.isBackground(getActivity())) {
            SpeechUtil.speech(getActivity(), "您现在在服务中，进入后台超过5分钟可能会导致里程计价不准确，请及时回到应用");
            Intent intent = new Intent(getActivity(), OrderOngoingActivity.class);
            PendingIntent pi = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification =
                    new Notification.Builder(getActivity())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("您现在在服务中，进入后台超过5分钟可能会导致里程计价不准确，请及时回到应用")
                            .setContentText("进入应用")
                            .setAutoCancel(true)
                            .setContentIntent(pi)
                            .build();
            NotificationManager notificationManager =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id, so repeated stops replace the same notification instead of stacking new
            // ones.
            notificationManager.notify(10002, notification);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down together with the view.
        mPresenter.onDestory();
    }

    @OnClick({ R.id.tv_price, R.id.iv_location, R.id.iv_traffic, R.id.tv_emulator, R.id.tv_top_start ,R.id.tv_navigate,R.id.tv_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Map actions are not done here; each one is posted as a MapEvent with a numeric
                // code for the map side to handle.
                EventBus.getDefault().post(new MapEvent(103));
                break;
            case R.id.iv_traffic:
                mShowTraffic = !mShowTraffic;
                EventBus.getDefault().post(new MapEvent(101, mShowTraffic));
                break;
            case R.id.tv_emulator:
                changeEmulator();
                break;
            case R.id.tv_price:
                PriceDetailActivity.actionStart(getContext(), mOrderUuid, true, mTotalPrice);
                break;
            case R.id.tv_top_start:
                // Opens the address change screen, seeded with the presenter's current navigation
                // destination.
                ChangeAddrActivity.actionStart(getContext(), mPresenter.getNaviDest());
                break;
            case R.id.tv_navigate:
                skipToNavigate();
                break;
            case R.id.tv_phone:
                PhoneUtils.skip(getContext(),mPresenter.getPassengerPhone());
                break;
            default:
                break;
        }
    }

    @Override
    public void setDisplay(OrderVO orderDetail) {
        // Without a sub-status the views are left untouched and only a toast is shown.
        if (orderDetail.subStatus == null) {
            toast("订单状态异常");
            return;
        }
        // Defaults used unless a status case changes them: navigate button, address line and
        // mileage area shown, price hidden, and the origin address shown.
        boolean showEndAddr = false;
        LatLng naviTo = null;
        String title = "";
        String more = "";
        String btn = "";
        boolean showNaviBtn = true;
        boolean showPos = true;
        int priceVis = View.GONE;
        boolean showMileage = true;
        String phoneEnd;
        // The actual passenger mobile takes precedence over the booking phone for the tail number
        // shown in the subtitle.
        if (!TextUtils.isEmpty(orderDetail.actualPasMob)){
            phoneEnd = orderDetail.getActualPasMobEnd();
        }else {
            phoneEnd = orderDetail.getPassengerPhoneEnd();
        }
        // Only 210, 220 and 300 are handled. Any other sub-status opens the order detail screen
        // and finishes the activity without touching the views.
        switch (orderDetail.subStatus) {
            case 210:

                // Driver types 1, 2 and 4 get the passenger wording and types 5, 6 and 7 get the
                // goods wording. Any other type leaves the title, button text and subtitle empty.
                if (mPresenter.driverType()==1||mPresenter.driverType()==2||mPresenter.driverType()==4){
                    title = "去接乘客";
                    btn = "到达上车地点";
                    if (TextUtils.isEmpty(phoneEnd)){
                        more = "去接乘客";
                    }else {
                        more = "去接乘客" + " 尾号"+phoneEnd;
                    }
                }else if (mPresenter.driverType()==5||mPresenter.driverType()==7||mPresenter.driverType()==6){
                    title = "去接货";
                    btn = "到达发货地点";
                    if (TextUtils.isEmpty(phoneEnd)){
                        more = "去接货";
                    }else {
                        more = "去接货" + " 尾号"+phoneEnd;
                    }
                }
                // Status 210 navigates to the order origin.
                naviTo = orderDetail.getOriginLatLng();
                break;
            case 220:
                if (mPresenter.driverType()==1||mPresenter.driverType()==2||mPresenter.driverType()==4){
                title = "等待中";
                btn = "乘客已上车";
                if (TextUtils.isEmpty(phoneEnd)){
                    more = "等待乘客";
                }else {
                    more = "等待乘客" + " 尾号"+phoneEnd + " 上车";
                }
            }else if (mPresenter.driverType()==5||mPresenter.driverType()==7||mPresenter.driverType()==6){
                    title = "等待中";
                    btn = "货物已装车";
                    if (TextUtils.isEmpty(phoneEnd)){
                        more = "等待接货";
                    }else {
                        more = "等待接货" + " 尾号"+phoneEnd + " 上车";
                    }
                }
                naviTo = orderDetail.getOriginLatLng();
                if (AppConfig.isSpecial()) {
                    priceVis = View.VISIBLE;
                }

                // For typeTime 3 or 4 the mileage area is hidden while waiting; the price line
                // appears only when AppConfig.isSpecial().
                if (orderDetail.typeTime == 3 || orderDetail.typeTime == 4 ) {
                    showMileage = false;
                }
                break;
            case 300:
                if (mPresenter.driverType()==1||mPresenter.driverType()==2||mPresenter.driverType()==4){
                    title = "行程中";
                    btn = "到达目的地";
                    if (TextUtils.isEmpty(phoneEnd)){
                        more = "去送乘客";
                    }else {
                        more = "去送乘客" + " 尾号"+phoneEnd;
                    }
                }else if (mPresenter.driverType()==5||mPresenter.driverType()==7||mPresenter.driverType()==6){
                    title = "行程中";
                    btn = "到达目的地";
                    if (TextUtils.isEmpty(phoneEnd)){
                        more = "去送货";
                    }else {
                        more = "去送货" + " 尾号"+phoneEnd ;
                    }
                }

                // From 300 on, the address line shows the destination and is marked selected. In
                // the special config, a realtime fare is requested each time this status is
                // displayed.
                showEndAddr = true;
                naviTo = orderDetail.getDestLatLng(); // 获取终点经纬度
                if (AppConfig.isSpecial()) {
                    priceVis = View.VISIBLE;
                    mPresenter.getRealtimeFare(mOrderUuid);
                }

                // typeTime 3 or 4 also hides the navigate button and the address line during the
                // trip.
                if (orderDetail.typeTime == 3 || orderDetail.typeTime == 4 ) {
                    showNaviBtn = false;
                    showPos = false;
                    showMileage = false;
                }

                if (BuildConfig.DEBUG) {
                    showEmulatorBtn();
                }
                break;
            default:
                OrderDetailActivity.start(getActivity(), mOrderUuid);
                getActivity().finish();
                return;
        }

        // A changed address belongs to the status it was chosen in. For example, a destination
        // picked during 210 is dropped when 220 arrives, while a refresh that stays on 210 keeps
        // it as both the target and the address text.
        if (mPreviousStatus != orderDetail.subStatus) mChangedAddr = null;
        mPreviousStatus = orderDetail.subStatus;
        mNaviTo = mChangedAddr != null ? mChangedAddr.getLatLng() : naviTo;

        mHeadView.setTitle(title);
        mTvTopStart.setSelected(showEndAddr);
        // 判断从哪里获取地点
        mTvTopStart.setText(mChangedAddr != null ? mChangedAddr.getAddress() : (showEndAddr ? orderDetail.destAddress : orderDetail.originAddress));
        mTvTopMore.setText(more);
        // Build flavors whose project name contains this marker always hide the price, whatever
        // the status chose.
        if (!BuildConfig.FLAVOR_project.contains("YiXingTong")){
            mTvPrice.setVisibility(priceVis);
        }else {
            mTvPrice.setVisibility(View.GONE);
        }

        // The slide text is replaced and the slider is reset on every display, so it is ready for
        // the next step.
        mSlideView.setContent(btn);
        mSlideView.resetView();
        mTvNavigate.setVisibility(showNaviBtn ? View.VISIBLE : View.GONE);
        mTvTopStart.setVisibility(showPos ? View.VISIBLE : View.GONE);
        mLayoutSub.setVisibility(showMileage ? View.VISIBLE : View.GONE);

        // Map updates differ by typeTime. For 3 or 4, statuses 220 and 300 post code 108 with only
        // the current position, and 300 posts no route or marker. Otherwise 210 and 220 use the
        // origin, and the default branch, which only 300 reaches, uses the destination.
        if (orderDetail.typeTime == 3 || orderDetail.typeTime == 4 ) {
            switch (orderDetail.subStatus) {
                case 210:
                    mPresenter.setIsDepart(orderDetail.subStatus == 300);
                    EventBus.getDefault().post(new MapEvent(106, mPresenter.getCurrentLatLng(), orderDetail.getOriginLatLng()));
                    EventBus.getDefault().post(new MapEvent(105, mNaviTo));
                    EventBus.getDefault().post(new MapEvent(7, orderDetail.getOriginLatLng()));
                    break;
                case 220:
                    EventBus.getDefault().post(new MapEvent(108, mPresenter.getCurrentLatLng()));
                    EventBus.getDefault().post(new MapEvent(7, orderDetail.getOriginLatLng()));
                    break;
                case 300:
                    EventBus.getDefault().post(new MapEvent(108, mPresenter.getCurrentLatLng()));
                    break;
            }
        } else {
            switch (orderDetail.subStatus) {
                case 210:
                case 220:
                    EventBus.getDefault().post(new MapEvent(106, mPresenter.getCurrentLatLng(), orderDetail.getOriginLatLng()));
                    EventBus.getDefault().post(new MapEvent(105, mNaviTo));
                    EventBus.getDefault().post(new MapEvent(7, orderDetail.getOriginLatLng()));
                    break;
                default:
                    EventBus.getDefault().post(new MapEvent(106, mPresenter.getCurrentLatLng(), orderDetail.getDestLatLng()));
                    EventBus.getDefault().post(new MapEvent(105, mNaviTo));
                    EventBus.getDefault().post(new MapEvent(8, orderDetail.getDestLatLng()));
                    break;
            }
        }
    }

    @Override
    public void resetBtnDisplay() {
        // Puts the slide control back at its start; this also runs on every resume.
        mSlideView.resetView();
    }

    @Override
    public void arriveEnd(String orderUuid) {
        // Opens the order screen for the given uuid and closes this one.
        Navigate.openOrder(getContext(), orderUuid, true);
        getActivity().finish();
    }

    @Override
    public void showOrderPrice(double totalPrice) {
        // One decimal plus the yuan suffix, for example 23.456 gives 23.5元.
        mTvPrice.setText(String.format("%.01f", totalPrice) + "元");
    }

    @Override
    public void setNaviInfoDisplay(Integer remainDistance, Integer remainTime) {
        String distance;
        // A null value means not yet known and shows a calculating placeholder; distance and time
        // are handled independently.
        if (remainDistance == null) {
            distance = getResources().getString(R.string.order_navi_distance_calculating);
        } else {
            // Converts metres to kilometres with at most two decimals and trailing zeros dropped,
            // for example 12340 gives 12.34 and 1500 gives 1.5.
            DecimalFormat df = new DecimalFormat("#.##");//保留2位小数
            distance = df.format(remainDistance * 1.0 / 1000) + "公里";
        }
        mTvLeft.setText(distance);

        String time;
        if (remainTime == null) {
            time = getResources().getString(R.string.order_navi_time_calculating);
        } else {
            // Seconds are turned into rounded minutes by getMinute.
            time = getMinute(remainTime) + "分钟";
        }

        mTvRight.setText(time);
    }

    @Override
    public void changeAddress(AddressVO addr) {
        // An address without coordinates is ignored, leaving the previous target in place.
        if (addr.getLatLng() == null) return;
        // Kept until setDisplay sees a different sub-status.
        mChangedAddr = addr;
        mTvTopStart.setText(mChangedAddr.getAddress());
        mNaviTo = mChangedAddr.getLatLng();
        // Posts the new target with the same code setDisplay uses, so the map follows the changed
        // address.
        EventBus.getDefault().post(new MapEvent(105, mNaviTo));
    }

    /**
     * 跳转至单导航
     */
    private void skipToNavigate() {
        // Both ends are needed for route calculation; a missing one produces a toast instead of
        // opening navigation.
        LatLng current = mPresenter.getCurrentLatLng();
        if (current == null) {
            toast("未获取到您当前的坐标");
            return;
        }
        if (mNaviTo == null) {
            toast("未获取到导航目的地坐标");
            return;
        }
        SingleRouteCalculateActivity.actionStart(getContext(), current, mNaviTo);
    }

    @Override
    public void setTotalPrice(double totalPrice) {
        // Unlike showOrderPrice, this also stores the value for the price detail screen.
        mTotalPrice = totalPrice;
        mTvPrice.setText(String.format("%.01f", totalPrice) + "元");
    }

    private void showEmulatorBtn() {
        mTvEmulator.setVisibility(View.VISIBLE);
    }

    private void hideEmulatorBtn() {
        mTvEmulator.setVisibility(View.GONE);
    }

    /**
     * In release builds the flag is forced off and no event is posted. In debug builds each tap
     * flips it and posts code 107 with the new state. The label then offers the opposite action.
     */
    private void changeEmulator() {
        if (BuildConfig.DEBUG) {
            mEmulator = !mEmulator;
            EventBus.getDefault().post(new MapEvent(107, mEmulator));
        } else {
            mEmulator = false;
        }
        mTvEmulator.setText(mEmulator ? R.string.navi_emulator_close : R.string.navi_emulator_open);
    }

    @Override
    public void showMileage(double mileage) {
        // Makes the mileage text visible on the first update and prints the raw double, for
        // example 3.5 gives 行驶里程：3.5公里.
        mTvMileage.setVisibility(View.VISIBLE);
        mTvMileage.setText("行驶里程："+mileage+"公里");
    }

    @Override
    public void showWaitFare(double waitFare) {
        // Writes to the same price view in the same one-decimal format as showOrderPrice, so
        // whichever is called last is what shows.
        mTvPrice.setText(String.format("%.01f", waitFare) + "元");
    }

    @Override
    public void showReassignDialog(SocketPushContent msgBean) {
        // Confirming dismisses the dialog and finishes the activity.
        if (reassignDialog == null) {
            reassignDialog = new ConfirmDialog(getActivity(), msgBean.data.title,msgBean.data.content , "确认");
            reassignDialog.setConfirmClickListener(confirmDialog -> {
                confirmDialog.dismiss();
                getActivity().finish();
            });
            reassignDialog.show();
        }
    }

    @Override
    public void showReassignedDialog(String dialogTitle) {
        // Same behaviour as showReassignDialog, but with only a title and no body text.
        if (reassignDialog == null) {
            reassignDialog = new ConfirmDialog(getActivity(), dialogTitle,null , "确认");
            reassignDialog.setConfirmClickListener(confirmDialog -> {
                confirmDialog.dismiss();
                getActivity().finish();
            });
            reassignDialog.show();
        }
    }

    /**
     * 秒数转换位分钟
     */
    private int getMinute(int time) {
        // Rounds to the nearest minute with halves going up: 89 s is 1 remainder 29, giving 1,
        // while 90 s is 1 remainder 30, giving 2.
        int minute = time / 60;
        int delta = time % 60;
        return delta >= 30 ? ++minute : minute;
    }
}
