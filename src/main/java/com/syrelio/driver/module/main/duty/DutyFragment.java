package com.syrelio.driver.module.main.duty;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.qianxx.view.loadingview.RingLoading;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.main.MainActivity;
import com.syrelio.driver.module.main.duty.dagger.DaggerDutyComponent;
import com.syrelio.driver.module.main.duty.dagger.DutyModule;
import com.syrelio.driver.module.order.popup.OrderPopupActivity;
import com.syrelio.driver.socket.SocketService;
import com.syrelio.driver.util.Navigate;
import com.syrelio.driver.util.ScreenUtil;
import com.syrelio.driver.util.SpeechUtil;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Shows the driver's duty state. The on-duty button's text and colour come from the duty flag plus
 * the network, socket and location flags.
 */
public class DutyFragment extends BaseFragment implements DutyContract.View {
    @BindView(R.id.tv_off_duty)
    TextView mTvOffDuty;
    @BindView(R.id.ring_loading)
    RingLoading mRingLoading;
    @BindView(R.id.tv_on_duty)
    TextView mTvOnDuty;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;

    @Inject
    DutyPresenter mPresenter;

    private boolean isOnDuty;
    /**
     * The connection flags start as true, so going on duty shows "listening" until a callback
     * reports a loss.
     */
    private boolean isNetwork=true;
    private boolean isSocket=true;
    private boolean isLocation=true;

    public static DutyFragment newInstance() {
        return new DutyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_duty, container, false);
        ButterKnife.bind(this, mView);
        // mPresenter is already injected here because onAttach runs before onCreateView.
        mPresenter.onCreate();
        // The setting entry is hidden for these app variants
        if (BuildConfig.FLAVOR_project.contains("Q201705XuanXuan") || BuildConfig.FLAVOR_project.contains("MeiTianDriver")
                || BuildConfig.FLAVOR_project.contains("MeiTianTaxi")){
            mTvSetting.setVisibility(View.GONE);
        }
        // throttleFirst drops repeat taps within one second, so a double tap sends one request,
        // not two.
        RxView.clicks(mTvOffDuty).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> mPresenter.reqOffduty());
        RxView.clicks(mTvOnDuty).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> mPresenter.reqOnduty());

        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerDutyComponent.builder()
                .appComponent(getAppComponent())
                .dutyModule(new DutyModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.subscribe();
        SpeechUtil.stop(getActivity());
        // Duty status is only requested once the socket service runs. If it is down, the request
        // waits for the start callback.
        if (ScreenUtil.isServiceWorked(getContext(), "com.syrelio.driver.socket.SocketService")){
            mPresenter.reqDutyStatus();
        }else{
            SocketService.startService(getActivity(),()->{
                mPresenter.reqDutyStatus();
            });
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
        // Warns only when the app went to the background while on duty. Leaving from the off-duty
        // state stays silent.
        if (ScreenUtil.isBackground(getActivity())&&isOnDuty) {
            SpeechUtil.speech(getActivity(),"您现在是出车中，进入后台超过5分钟可能会导致接不到单，请及时回到应用");
            Intent intent = new Intent(getActivity(), MainActivity.class);
            PendingIntent pi = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification
                    .Builder(getActivity())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("您现在是出车中，进入后台超过5分钟可能会导致接不到单，请及时回到应用")
                    .setContentText("进入应用")
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .build();

            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id means each new warning replaces the previous one instead of stacking.
            manager.notify(10001, notification);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestory();
        SpeechUtil.stop(getActivity());
    }

    @Override
    public void showDuty() {
        mTvOnDuty.setEnabled(false);
        mTvOnDuty.setText(R.string.duty_connecting);
        mTvOnDuty.setTextColor(Color.parseColor("#f99359"));
        // Same connecting look as the not-fully-connected branch of dutyStatus.
        mRingLoading.setRingColor(-421031, 16098851);
        mRingLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOnDuty() {
        isOnDuty=true;
        dutyStatus();
    }

    /**
     * Does nothing while off duty. Flag changes then only update state, and show up on the next
     * showOnDuty.
     */
    private void dutyStatus(){
        if (isOnDuty){
            if (isNetwork && isSocket && isLocation){
                mTvOnDuty.setText(R.string.duty_listening);
                mTvOnDuty.setTextColor(Color.parseColor("#27b5fd"));
                mRingLoading.setRingColor(-14174723, 16098851);
                mTvOnDuty.setEnabled(false);
                mRingLoading.setVisibility(View.VISIBLE);
            }else{
                mTvOnDuty.setEnabled(false);
                mTvOnDuty.setText(R.string.duty_connecting);
                mTvOnDuty.setTextColor(Color.parseColor("#f99359"));
                mRingLoading.setRingColor(-421031, 16098851);
                mRingLoading.setVisibility(View.VISIBLE);
            }
            mTvOffDuty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOffDuty() {
        isOnDuty=false;
        mTvOnDuty.setTextColor(Color.parseColor("#27b5fd"));
        mTvOnDuty.setText(R.string.duty_on);
        mTvOnDuty.setEnabled(true);
        mRingLoading.setVisibility(View.GONE);
        mTvOffDuty.setVisibility(View.GONE);
    }

    @Override
    public void openOrderPopup(String orderUuid, boolean isAssign) {
        OrderPopupActivity.start(getContext(), orderUuid, isAssign);
    }

    @Override
    public void showNetwork(boolean isConnect) {
        isNetwork=isConnect;
        dutyStatus();
    }

    @Override
    public void showLocation(boolean isConnect) {
        // Redraws only on a real change. showNetwork, unlike this, redraws on every call.
        if (isConnect!=isLocation) {
            isLocation = isConnect;
            dutyStatus();
        }
    }

    @Override
    public void showSocket(boolean isConnect) {
        if (isConnect!=isSocket) {
            isSocket = isConnect;
            dutyStatus();
        }
    }

    @OnClick({R.id.tv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setting:
                SpeechUtil.speech(getContext(), "设置模式");
                Navigate.openOrderSetting(getContext());
                break;
            default:
                break;
        }
    }
}
