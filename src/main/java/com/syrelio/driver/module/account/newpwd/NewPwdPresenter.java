/*
 * Checks a new password against rules that depend on the project flavor, then sends phone, code,
 * id card and password to UserRepository.resetPwd. Each value is first passed through
 * RandomUtil.RandomEncrypt, and the driver type is added. A loading view shows while the request
 * runs. Success tells the view whether a temporary driver entity exists; failure goes to
 * showNetworkError.
 */
package com.syrelio.driver.module.account.newpwd;

import android.app.Activity;
import android.text.TextUtils;

import com.qianxx.utils.RxUtil;
import com.qianxx.utils.encode.RandomUtil;
import com.qianxx.utils.text.RegUtils;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;

import javax.inject.Inject;

public class NewPwdPresenter extends BasePresenter implements NewPwdContract.Presenter {

    UserRepository mUserRepository;
    NewPwdContract.View mView;


    @Inject
    public NewPwdPresenter(UserRepository userRepository, NewPwdContract.View view) {
        this.mUserRepository = userRepository;
        this.mView = view;
    }

    @Override
    public void resetPwd(String phone, String code, String idcard, String pwd) {
        // YiXingTong projects need at least 6 characters and the older format check; others need
        // at least 8 and the newer one. For example, "abc12" fails both branches with the length
        // toast.
        if (BuildConfig.FLAVOR_project.contains("YiXingTong") || BuildConfig.FLAVOR_project.contains("YiXingTongSpecial")) {
            if (TextUtils.isEmpty(pwd)) {
                mView.toast("请输入密码");
                return;
            }
            if (pwd.length() < 6) {
                mView.toast("密码最少6位");
                return;
            }
            if (!RegUtils.isStringFormatCorrect(pwd)) {
                // Casting mView to Activity requires the view to be an Activity, as NewPwdActivity
                // is.
                mView.toast(((Activity)mView).getResources().getString(R.string.hint3));
                return;
            }
        } else {
            if (TextUtils.isEmpty(pwd)) {
                mView.toast("请输入密码");
                return;
            }
            if (pwd.length() < 8) {
                mView.toast("密码最少8位");
                return;
            }

            /**
             * 义行通和义行通专车项目的密码设置用老的正则规则，其他项目走这个方法提示文案
             */
            if (!RegUtils.isStringFormatCorrectNew(pwd)) {
                mView.toast(((Activity)mView).getResources().getString(R.string.hint4));
                return;
            }
        }

        // The subscription is kept in mSubscriptions so it can be managed along with the
        // presenter's other subscriptions.
        mSubscriptions.add(
                mUserRepository
                        .resetPwd(
                                RandomUtil.RandomEncrypt(phone),
                                RandomUtil.RandomEncrypt(code),
                                RandomUtil.RandomEncrypt(idcard),
                                RandomUtil.RandomEncrypt(pwd),
                                mUserRepository.getDriverType()
                        )
                        .compose(RxUtil.applySchedulers())
                        .doOnSubscribe(() -> mView.showLoadingView(true))
                        .doAfterTerminate(() -> mView.hideLoadingView())
                        .subscribe(
                                result -> {
                                    // The success toast shows before resetSuccess, which navigates
                                    // and finishes the activity.
                                    mView.toast("密码修改成功，请重新登录");
                                    mView.resetSuccess(mUserRepository.getTempDriverEntity() != null);
                                }, ex -> showNetworkError(ex, R.string.network_error, mView, mUserRepository)
                        ));
    }
}
