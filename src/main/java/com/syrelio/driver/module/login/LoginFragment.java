/*
 * Driver login screen with an account field and a password field. Their text watchers enable the
 * login button only while the account is exactly 11 characters and the password at least 6. Dagger
 * injects the presenter in onAttach, before onCreateView binds the views, starts the presenter and
 * prefills a saved account; onDestroyView stops the presenter. Clicks go either to the presenter
 * (login, agreement config) or to other screens (identity check, web registration). The presenter
 * reports back through the LoginContract.View methods, which navigate, show dialogs or change the
 * password field.
 */
package com.syrelio.driver.module.login;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.PhoneUtils;
import com.qianxx.view.dialog.ExSweetAlertDialog;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.account.identity.IdentityActivity;
import com.syrelio.driver.module.login.dagger.DaggerLoginComponent;
import com.syrelio.driver.module.login.dagger.LoginModule;
import com.syrelio.driver.module.main.MainActivity;
import com.syrelio.driver.module.web.WebActivity;
import com.syrelio.driver.util.SpaceFilter;
import com.syrelio.driver.widget.SecKeyboardView;
import com.syrelio.driver.widget.dialog.TwoSelectorDialog;

import javax.inject.Inject;

public class LoginFragment extends BaseFragment implements LoginContract.View {

    @BindView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @BindView(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @BindView(R.id.iv_switch)
    ImageView mIvSwitch;
    @BindView(R.id.btn_login)
    AppCompatButton mBtnLogin;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.ll_agress)
    LinearLayout mLlAgress;
    @Inject
    LoginPresenter mPresenter;
    @BindView(R.id.keyboard_view)
    KeyboardView mKeyboardView;
    /**
     * Lets onResume skip the first resume after creation, so focus is moved only when the user
     * later returns to this screen.
     */
    boolean isFirstComeIn = true;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is inherited from the base fragment, and ButterKnife binds against it, so the
        // inflate must come first.
        mView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, mView);
        mPresenter.onCreate();
        // The saved account is set before the watchers below are attached, so prefilling neither
        // moves focus nor changes the button state. The cursor is then placed after the last
        // character.
        if (!TextUtils.isEmpty(mPresenter.getAccount())) {
            mEtLoginPhone.setText(mPresenter.getAccount());
            Selection.setSelection(mEtLoginPhone.getEditableText(), mEtLoginPhone.getEditableText().length());
        }
        mEtLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters counts as a complete account: focus jumps to the password,
                // and the button is enabled only if that field already holds 6 or more characters.
                // Any other length, e.g. 10 or 12, disables the button.
                if (s.length() == 11) {
                    mEtLoginPwd.requestFocus();
                    if (mEtLoginPwd.getEditableText().length() >= 6) {
                        mBtnLogin.setEnabled(true);
                    }
                } else {
                    mBtnLogin.setEnabled(false);
                }
            }
        });
        mEtLoginPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the account watcher. Six or more password characters enable the button
                // only together with an 11-character account, and 5 or fewer disable it.
                if (s.length() >= 6) {
                    if (mEtLoginPhone.getEditableText().length() == 11) {
                        mBtnLogin.setEnabled(true);
                    }
                } else {
                    mBtnLogin.setEnabled(false);
                }
            }
        });
        // setFilters replaces any filters the layout gave the password field with this single
        // SpaceFilter.
        mEtLoginPwd.setFilters(new InputFilter[]{new SpaceFilter(getActivity())});
        if (BuildConfig.FLAVOR_project.equals("Q201705MiaoSheng")) {
            // Only this project wires a SecKeyboardView to the password field and the keyboard
            // view; the constructed object is not kept.
            new SecKeyboardView(getActivity(), mEtLoginPwd, mKeyboardView);
        }
        // && binds tighter than ||, so the isTaxi check applies only to the last comparison. None
        // of these names is FLAVOR_project, so the register entry stays visible.
        if (BuildConfig.FLAVOR_project.equals("Q201705MiaoSheng") || BuildConfig.FLAVOR_project.equals("Q201705HuiYue")
                || BuildConfig.FLAVOR_project.equals("Q201705WeiWei") || BuildConfig.FLAVOR_project.equals("Q201704YunTong")
                || BuildConfig.FLAVOR_project.equals("Q201704WeiBa") || BuildConfig.FLAVOR_project.equals("YiXingTongSpecial")
                || BuildConfig.FLAVOR_project.equals("JiShiSpecial") || BuildConfig.FLAVOR_project.equals("JiShiTaxi")
                || BuildConfig.FLAVOR_project.equals("Q201612YueYue") && AppConfig.isTaxi()) {
            // The register entry is both hidden and disabled, so in these builds it can neither be
            // seen nor clicked.
            mTvRegister.setVisibility(View.GONE);
            mTvRegister.setEnabled(false);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstComeIn) {
            isFirstComeIn = false;
        } else {
            if (mEtLoginPhone.getText().toString().length() > 0) {
                mEtLoginPhone.requestFocus(mEtLoginPhone.getText().toString().length());
            } else {
                mEtLoginPhone.requestFocus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds the login component from the app component and a module given this view, then
        // injects mPresenter. onAttach runs before onCreateView, so the presenter is ready when
        // onCreateView uses it.
        DaggerLoginComponent.builder()
                .appComponent(getAppComponent())
                .loginModule(new LoginModule(this))
                .build().inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with mPresenter.onCreate() in onCreateView, so the presenter's lifetime follows
        // the view rather than the fragment.
        mPresenter.onDestory();
    }


    @OnClick({R.id.img_head_left, R.id.iv_switch, R.id.tv_login_forget,
            R.id.tv_register, R.id.btn_login, R.id.ll_agress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head_left:
                getActivity().finish();
                break;
            case R.id.iv_switch:
                // The icon's selected state doubles as the visibility flag: selected means the
                // password is shown as plain text.
                mIvSwitch.setSelected(!mIvSwitch.isSelected());
                changPwdDisplay(mIvSwitch.isSelected());
                break;
            case R.id.tv_login_forget:

                // The false flag marks the forgot-password path. loginIsFirst opens the same
                // screen with true for a first login.
                IdentityActivity.actionStart(getContext(),
                        mEtLoginPhone.getEditableText().toString().trim(), false);
                break;
            case R.id.tv_register:
                String registerUrl;
                // FLAVOR_type is "taxi", so the taxi driver register path is always used. The app
                // key and car type go in as query parameters.
                if (BuildConfig.FLAVOR_type.contains("taxi")) {
                    // The two branches differ only in the path segment, taxiDriver versus driver.
                    // The query string is built the same way in both.
                    registerUrl = AppConfig.HOST + "/h5/taxiDriver/register.yueyue?appid=" + AppConfig.YUEYUE_APPKEY +
                            "&type=" + AppConfig.getCarType();
                } else {
                    registerUrl = AppConfig.HOST + "/h5/driver/register.yueyue?appid=" + AppConfig.YUEYUE_APPKEY +
                            "&type=" + AppConfig.getCarType();
                }
                WebActivity.actionStart(getContext(), registerUrl, "司机申请");

                break;
            case R.id.btn_login:
                // Both fields are trimmed before sending, so leading or trailing spaces never
                // reach the presenter.
                mPresenter.reqLogin(mEtLoginPhone.getEditableText().toString().trim(),
                        mEtLoginPwd.getEditableText().toString().trim(), true);
                break;
            case R.id.ll_agress:
                // Asks the presenter for config instead of opening a page here. gotoAgree is where
                // a received path becomes a full URL.
                mPresenter.getConfig();
                break;
        }
    }

    @Override
    public void loginIsFirst(String phone) {
        IdentityActivity.actionStart(getContext(), phone, true);
    }

    @Override
    public void loginSuccess() {
        // Finishing the host activity keeps Back on the main screen from returning to login.
        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void loginFail(int errCode, String errMsg) {

    }

    @Override
    public void changPwdDisplay(boolean visiable) {
        if (visiable) {
            // HideReturnsTransformationMethod shows the characters as typed;
            // PasswordTransformationMethod masks them.
            mEtLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        Selection.setSelection(mEtLoginPwd.getEditableText(), mEtLoginPwd.getEditableText().length());
    }

    @Override
    public void clearPwd() {
        // Clearing through the Editable fires the password watcher with length 0, which disables
        // the login button.
        mEtLoginPwd.getEditableText().clear();
    }

    @Override
    public void showAccountUnavailable(String content) {
        // An empty or null message falls back to a fixed account-banned text, so the dialog body
        // is never blank.
        if (TextUtils.isEmpty(content)) {
            content = "您的账号已被封";
        }
        new TwoSelectorDialog(getActivity(), "账号被封",
                TextUtils.isEmpty(content) ? null : content,
                "联系客服", "我知道了")
                .setConfirmClickListener(new ExSweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(ExSweetAlertDialog sweetAlertDialog) {
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismiss();
                        }
                    }
                })
                .setCancelClickListener(new ExSweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(ExSweetAlertDialog sweetAlertDialog) {
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.dismiss();
                        }
                        PhoneUtils.skip(getContext(), R.string.contact_phone);
                    }
                }).show();

    }

    @Override
    public void gotoAgree(String url) {
        // The url is treated as a path relative to AppConfig.HOST, e.g. "/h5/agree" becomes HOST
        // followed by "/h5/agree".
        WebActivity.actionStart(getContext(), AppConfig.HOST + url, "用户协议");
    }


}
