/*
 * Lets the driver pick an order remind type on a slide switch, set optional start and end places,
 * and save the choice. User actions go to an injected presenter. The presenter pushes state back
 * through changeStart, changeEnd, setSsConfigPosition and setAppointTimeDisplay, and it calls
 * saveRemindTypeSuccess once saving succeeds. The presenter is injected in onAttach, created in
 * onCreateView, subscribed only between resume and pause, and destroyed with the view.
 */
package com.syrelio.driver.module.order.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.order.setting.dagger.DaggerOrderSettingComponent;
import com.syrelio.driver.module.order.setting.dagger.OrderSettingModule;
import com.syrelio.driver.util.SpeechUtil;
import com.syrelio.driver.widget.select.SelectView;
import com.syrelio.driver.widget.slide.SlideSwitch;

import javax.inject.Inject;

public class OrderSettingFragment extends BaseFragment implements OrderSettingContract.View, SelectView.ActionListener {

    @BindView(R.id.ss_config)
    SlideSwitch mSsConfig;
    @BindView(R.id.ss_config2)
    SlideSwitch mSsConfig2;
    @BindView(R.id.ss_type)
    SlideSwitch mSsType;
    @BindView(R.id.sv_address)
    SelectView mSvAddress;
    @BindView(R.id.layout_tag)
    LinearLayout mLayoutTag;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.sv_start)
    SelectView mSvStart;
    @BindView(R.id.sv_end)
    SelectView mSvEnd;

    @Inject
    OrderSettingPresenter mPresenter;

    /**
     * 实例化页面
     */
    public static OrderSettingFragment newInstance() {
        return new OrderSettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order_setting, container, false);
        // Binding comes before mPresenter.onCreate() because every view method below writes to the
        // bound widgets.
        ButterKnife.bind(this, mView);
        mPresenter.onCreate();

        // The branch shows one switch and hides the other. Each listener turns a switch position
        // into the remind type it sends to the presenter.
        if (("FlavorMain".equals("Q201612FlavorD") ||
                "FlavorMain".equals("Q201705FlavorE") ||
                "FlavorMain".equals("Q201705FlavorF") ||
                "FlavorMain".equals("Q201704FlavorA")||
                "FlavorMain".equals("Q201705FlavorG"))&& (mPresenter.driverType() == 2 || mPresenter.driverType() == 4)) {
            mSsConfig.setVisibility(View.GONE);
            mSsConfig2.setVisibility(View.VISIBLE);
            mSsConfig2.setOnChangeListener((position) -> {
                // Position 1 gives type 3 and position 0 gives type 2. Any other position falls
                // back to type 1.
                int remindType;
                switch (position) {
                    case 1:
                        remindType = 3;
                        break;
                    case 0:
                        remindType = 2;
                        break;
                    default:
                        remindType = 1;
                        break;
                }
                mPresenter.selectRemindType(remindType);
            });
        } else {
            mSsConfig.setVisibility(View.VISIBLE);
            mSsConfig2.setVisibility(View.GONE);
            mSsConfig.setOnChangeListener((position) -> {
                // Uses the same mapping as the other switch, with position 2 added to give type 4.
                // For example, position 2 saves type 4, and any position outside 0 to 2 gives type
                // 1.
                int remindType;
                switch (position) {
                    case 1:
                        remindType = 3;
                        break;
                    case 2:
                        remindType = 4;
                        break;
                    case 0:
                        remindType = 2;
                        break;
                    default:
                        remindType = 1;
                        break;
                }
                mPresenter.selectRemindType(remindType);
            });
        }

        // This fragment serves as listener for both select views and tells them apart by id in
        // onClick and onDelete.
        mSvStart.setOnActionListener(this);
        mSvEnd.setOnActionListener(this);
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach, which comes before onCreateView, so mPresenter is already injected
        // when onCreateView calls it.
        DaggerOrderSettingComponent.builder()
                .appComponent(getAppComponent())
                .orderSettingModule(new OrderSettingModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribe in onPause, so presenter subscriptions last only while the
        // fragment is resumed.
        mPresenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down together with the view, since it was created in onCreateView.
        mPresenter.onDestory();
    }

    @Override
    public void onClick(SelectView view) {
        // A tap asks the presenter to pick the start or end place. Ids other than these two are
        // ignored.
        switch (view.getId()) {
            case R.id.sv_start:
                mPresenter.selectStart();
                break;
            case R.id.sv_end:
                mPresenter.selectEnd();
                break;
        }
    }

    @Override
    public void onDelete(SelectView view) {
        // The delete action on a select view clears the matching place in the presenter.
        switch (view.getId()) {
            case R.id.sv_start:
                mPresenter.clearStart();
                break;
            case R.id.sv_end:
                mPresenter.clearEnd();
                break;
        }
    }

    @Override
    public void changeStart(String start) {
        mSvStart.setText(start);
    }

    @Override
    public void changeEnd(String end) {
        mSvEnd.setText(end);
    }

    @Override
    public void setSsConfigPosition(int position) {
        // The position is passed on untranslated. It therefore uses the switch's own numbering,
        // not the remind type values that the listeners produce.
        if (("FlavorMain".equals("Q201612FlavorD") ||
                "FlavorMain".equals("Q201705FlavorE") ||
                "FlavorMain".equals("Q201705FlavorF")||
                "FlavorMain".equals("Q201704FlavorA"))&& (mPresenter.driverType() == 2 || mPresenter.driverType() == 4)) {
            mSsConfig2.setPosition(position);
        }else {
            mSsConfig.setPosition(position);
        }
    }

    @Override
    public void setAppointTimeDisplay(int remindType) {
        // Remind type 2, which the listeners produce from position 0, hides both the tag row and
        // its label. Every other type shows them.
        int visible = remindType == 2 ? View.GONE : View.VISIBLE;
        mTvTag.setVisibility(visible);
        mLayoutTag.setVisibility(visible);
    }

    @Override
    public void saveRemindTypeSuccess() {
        // Announces completion by speech, then closes the host activity, which takes this fragment
        // with it.
        SpeechUtil.speech(getContext(), "完成设置");
        getActivity().finish();
    }

    @OnClick(R.id.btn_finish)
    public void onClick() {
        // The save request goes to the presenter, which reports success through
        // saveRemindTypeSuccess.
        mPresenter.reqSaveRemindType();
    }
}
