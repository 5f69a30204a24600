package com.syrelio.driver.module.main.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.event.MsgEvent;
import com.syrelio.driver.module.main.mine.dagger.DaggerMineComponent;
import com.syrelio.driver.module.main.mine.dagger.MineModule;
import com.syrelio.driver.module.vo.MineVO;
import com.syrelio.driver.module.web.ShareActivity;
import com.syrelio.driver.util.Navigate;
import com.syrelio.driver.widget.CircleImageView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineContract.View {
    @BindView(R.id.iv_driver_avatar)
    CircleImageView mIvDriverAvatar;
    @BindView(R.id.rl_passengers_evaluation)
    RelativeLayout mRlPassengersEvaluation;
    @BindView(R.id.tv_message_unread_count)
    TextView mTvUnreadCount;
    @BindView(R.id.rl_message_center)
    RelativeLayout mRlMessageCenter;
    @BindView(R.id.rl_my_wallet)
    RelativeLayout mRlMyWallet;
    @BindView(R.id.rl_helper_center)
    RelativeLayout mRlHelperCenter;
    @BindView(R.id.rl_setting)
    RelativeLayout mRlSetting;
    @BindView(R.id.tv_licence_plate)
    TextView mTvLicencePlate;
    @BindView(R.id.tv_car_type)
    TextView mTvCarType;
    @BindView(R.id.rl_assess_statistical)
    RelativeLayout mRlAssessStatistical;
    @BindView(R.id.tv_driver_name)
    TextView mTvDriverName;
    @BindView(R.id.rl_share)
    RelativeLayout mRlShare;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_evaluation)
    TextView mTvEvaluation;


    @Inject
    MinePresenter mPresenter;
    @Inject
    SP mSP;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, mView);
        mRlAssessStatistical.setVisibility(AppConfig.isCarpool() ? View.GONE : View.VISIBLE);
        // Types 1, 2 and 4 get the passenger label, types 5, 6 and 7 the user label. Any other
        // type keeps the layout's text.
        if (mPresenter.getDriverType() == 1
                || mPresenter.getDriverType() == 2
                || mPresenter.getDriverType() == 4){
            mTvEvaluation.setText(R.string.passengers_evaluation);
        }else if (mPresenter.getDriverType() == 5
                ||mPresenter.getDriverType()==7
                ||mPresenter.getDriverType()==6){
            mTvEvaluation.setText(R.string.user_evaluation);
        }
        // The share entry is hidden for this app variant
        if (BuildConfig.FLAVOR_project.contains("YiXingTong")){
            mRlShare.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerMineComponent.builder()
                .appComponent(getAppComponent())
                .mineModule(new MineModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps one EventBus registration per
        // resume. EventBus rejects registering the same subscriber twice. Events sent while paused
        // are missed, which is why onResume also calls getInvite.
        EventBus.getDefault().register(this);
        mPresenter.subscribe();
        mPresenter.getInvite();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Refreshes the invite state each time this page becomes the visible one, not only on
            // resume.
            mPresenter.getInvite();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void showDriverInfo(MineVO vo) {
        Glide.with(this).load(vo.driverAvatar).into(mIvDriverAvatar);
        mTvDriverName.setText(vo.driverName);
        if (!TextUtils.isEmpty(vo.licencePlate)) {
            mTvLicencePlate.setVisibility(View.VISIBLE);
            mTvLicencePlate.setText(vo.licencePlate);
        } else {
            mTvLicencePlate.setVisibility(View.GONE);
            // Clears background and text as well as hiding, so no old plate or plate styling stays
            // behind.
            mTvLicencePlate.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTvLicencePlate.setText("");
        }


        // The format depends on driver type, and empty parts become "". Type 4 with colour "C" and
        // brand "B" gives "C·B". Types 2, 5 and 7 with level "L" give "L C·B". With nothing set,
        // type 4 still shows "·". Types not listed keep their earlier text.
        if (mPresenter.getDriverType() == 4){
            mTvCarType.setText((TextUtils.isEmpty(vo.carColor) ? "" : vo.carColor)
                    + "·" + (TextUtils.isEmpty(vo.brandName) ? "" : vo.brandName));
        }else if (mPresenter.getDriverType() == 2
                ||mPresenter.getDriverType()==5
                ||mPresenter.getDriverType()==7){
            mTvCarType.setText((TextUtils.isEmpty(vo.carLevelName) ? "" : vo.carLevelName)
                    + " " + (TextUtils.isEmpty(vo.carColor)?"":vo.carColor)
                    + "·"
                    + (TextUtils.isEmpty(vo.brandName)?"":vo.brandName));
        }else if (mPresenter.getDriverType()==1){
            mTvCarType.setText(TextUtils.isEmpty(vo.shortName)?"":vo.shortName);
        }else if (mPresenter.getDriverType()==6){
            mTvCarType.setText("骑手");
        }
    }

    @Override
    public void setMessageLogo(GovernEntity.MessageBean entity) {
        int count = entity.getUnreadCount();
        // Zero hides the badge. 1 to 99 show the number and 100 or more show "99+", e.g. 250 gives
        // "99+".
        if (count==0) {
            mTvUnreadCount.setVisibility(View.GONE);
        }else{
            mTvUnreadCount.setVisibility(View.VISIBLE);
            if (count<100) {
                mTvUnreadCount.setText(""+count);
            } else {
                mTvUnreadCount.setText("99+");
            }
        }
    }

    @Override
    public void invite(GovernEntity.InviteBean inviteBean) {
        if (inviteBean.isIsOpen()){
            mRlShare.setVisibility(View.VISIBLE);
        }else{
            mRlShare.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_my_wallet, R.id.rl_passengers_evaluation, R.id.rl_assess_statistical, R.id.rl_share,
            R.id.rl_message_center, R.id.rl_helper_center, R.id.rl_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_wallet:
                Navigate.openMyWallet(getContext());
                break;
            case R.id.rl_passengers_evaluation:
                Navigate.openEvaluation(getContext());
                break;
            case R.id.rl_assess_statistical:
                Navigate.openAssenssmentStatisitcal(getContext());
                break;
            case R.id.rl_share:
                // The token is read at tap time, so the link carries the current session token.
                String url = AppConfig.HOST + "/yue/share_driver?appid=" + getString(R.string.yueyue_appkey)
                        +"&token="+ RetrofitRequestTool.getToken(mSP);
                ShareActivity.actionStart(getContext(), url);
                break;
            case R.id.rl_message_center:
                Navigate.openMessageCenter(getContext());
                break;
            case R.id.rl_helper_center:
                Navigate.openHelpCenter(getContext());
                break;
            case R.id.rl_setting:
                Navigate.openSetting(getContext());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        switch (event.type) {
            // Only these two event types refresh the invite state. All others are ignored.
            case 5000:
            case 6001:
                mPresenter.getInvite();
                break;
        }
    }
}
