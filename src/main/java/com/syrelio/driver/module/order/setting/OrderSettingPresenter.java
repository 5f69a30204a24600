/*
 * Edits the driver's order settings: a reminder type plus start and end addresses. onCreate()
 * loads them from UserRepository. selectStart() and selectEnd() open ChangeAddrActivity and
 * remember which field is being picked, and the chosen AddressVO returns as a sticky EventBus
 * event while the presenter is registered. Edits are held only in these fields until
 * reqSaveRemindType() sends all three together.
 */
package com.syrelio.driver.module.order.setting;

import android.app.Fragment;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.order.address.ChangeAddrActivity;
import com.syrelio.driver.module.vo.AddressVO;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderSettingPresenter extends BasePresenter {
    private final UserRepository mUserRepository;
    private final OrderSettingContract.View mView;
    private int mRemindType;
    /**
     * Empty until the load returns or a pick arrives; clearStart() and clearEnd() reset them to
     * empty, and a save sends whatever is held.
     */
    private String mStart = "";
    private String mEnd = "";
    /**
     * Which field the next picked address fills; pick() sets it before ChangeAddrActivity opens.
     */
    private boolean mPickingStart;

    @Inject
    public OrderSettingPresenter(UserRepository userRepository, OrderSettingContract.View view) {
        mUserRepository = userRepository;
        mView = view;
    }

    @Override
    public void onCreate() {
        mSubscriptions.add(mUserRepository.getSetting()
                .compose(RxUtil.applySchedulers())
                .subscribe(setting -> {
                    mRemindType = setting.get("remindType").getAsInt();
                    mStart = setting.get("startAddress").getAsString();
                    mEnd = setting.get("endAddress").getAsString();
                    // Maps the type to a list position: 3 becomes 1, and 2 or lower becomes 0.
                    mView.setSsConfigPosition(Math.max(0, mRemindType - 2));
                    mView.setAppointTimeDisplay(mRemindType);
                    mView.changeStart(mStart);
                    mView.changeEnd(mEnd);
                }, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    public int driverType() {
        return mUserRepository.getDriverType();
    }

    public void selectRemindType(int remindType) {
        // Only stored and displayed; nothing is saved until reqSaveRemindType().
        mRemindType = remindType;
        mView.setAppointTimeDisplay(remindType);
    }

    public void selectStart() {
        pick(true);
    }

    public void selectEnd() {
        pick(false);
    }

    private void pick(boolean start) {
        mPickingStart = start;
        // Casts the view to a Fragment, so this requires the view to be a Fragment that is
        // attached to an activity.
        ChangeAddrActivity.actionStart(((Fragment) mView).getActivity(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAddressPicked(AddressVO address) {
        // Cleared so it is not redelivered on the next register().
        EventBus.getDefault().removeStickyEvent(address);
        if (mPickingStart) {
            mStart = address.getAddress();
            mView.changeStart(mStart);
        } else {
            mEnd = address.getAddress();
            mView.changeEnd(mEnd);
        }
    }

    public void clearStart() {
        mStart = "";
        mView.changeStart(mStart);
    }

    public void clearEnd() {
        mEnd = "";
        mView.changeEnd(mEnd);
    }

    public void reqSaveRemindType() {
        // Sends the in-memory type and both addresses at once.
        mSubscriptions.add(mUserRepository.saveSetting(mRemindType, mStart, mEnd)
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> mView.saveRemindTypeSuccess(),
                        ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)));
    }
}
