/*
 * Sets a new password after identity checks, both for a first login and for a forgotten password.
 * actionStart passes the phone, code, id card and first-login flag as extras, and onCreate reads
 * them back. A button, enabled by length only, sends the password to NewPwdPresenter, which does
 * the full checks. On success resetSuccess posts a UserEvent and opens either FirstLoginActivity
 * or LoginActivity.
 */
package com.syrelio.driver.module.account.newpwd;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.text.RegUtils;
import com.socks.library.KLog;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.event.UserEvent;
import com.syrelio.driver.module.account.firstlogin.FirstLoginActivity;
import com.syrelio.driver.module.account.newpwd.dagger.DaggerNewPwdComponent;
import com.syrelio.driver.module.account.newpwd.dagger.NewPwdModule;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.util.SpaceFilter;
import com.syrelio.driver.widget.EditTextPlus;
import com.syrelio.driver.widget.ImageViewPlus;
import com.syrelio.driver.widget.SecKeyboardView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class NewPwdActivity extends BaseActivity implements NewPwdContract.View {
    @BindView(R.id.btn_submit)
    AppCompatButton mBtnSubmit;
    @BindView(R.id.et_new_pwd)
    EditTextPlus mEtNewPwd;
    @BindView(R.id.img_head_left)
    ImageView mImgHeadLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_switch)
    ImageViewPlus mIvSwitch;

    @BindView(R.id.keyboard_view)
    KeyboardView mKeyboardView;

    @Inject
    NewPwdPresenter mPresenter;

    /**
     * Filled from intent extras in onCreate; the strings stay null if the starter omits them.
     */
    String mPhone;
    String mCode;
    boolean mIsFirstLogin;
    String mIdCard;

    /**
     * The extra keys here must match those read in onCreate. A mismatch silently yields null or
     * false.
     */
    public static void actionStart(Context context, String phone, boolean isFirstLogin, String idcard, String code) {
        Intent intent = new Intent(context, NewPwdActivity.class);
        intent.putExtra("PHONE", phone);
        intent.putExtra("ISFIRSTLOGIN", isFirstLogin);
        intent.putExtra("IDCARD", idcard);
        intent.putExtra("CODE", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pwd);
        ButterKnife.bind(this);
        DaggerNewPwdComponent.builder()
                .appComponent(getAppComponent())
                .newPwdModule(new NewPwdModule(this))
                .build()
                .inject(this);
        mPhone = getIntent().getStringExtra("PHONE");
        // Defaults to false, so a launch without the flag behaves as the forgot-password flow.
        mIsFirstLogin = getIntent().getBooleanExtra("ISFIRSTLOGIN", false);
        mIdCard = getIntent().getStringExtra("IDCARD");
        mCode = getIntent().getStringExtra("CODE");

        // The back arrow is shown and clickable only on first login.
        if (mIsFirstLogin) {
            mImgHeadLeft.setVisibility(View.VISIBLE);
            mImgHeadLeft.setEnabled(true);
        } else {
            mImgHeadLeft.setVisibility(View.GONE);
            mImgHeadLeft.setEnabled(false);
        }
        mTvTitle.setText(mIsFirstLogin ? R.string.first_login : R.string.forget_pwd_title);

        mEtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only logs the format check on each change; it does not affect the button.
                KLog.e(RegUtils.isStringFormatCorrectNew(mEtNewPwd.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button depends only on length. For example, 7 characters enables it for
                // YiXingTong projects (6 or more) but not for others (8 or more).
                if (BuildConfig.FLAVOR_project.contains("YiXingTong") || BuildConfig.FLAVOR_project.contains("YiXingTongSpecial")) {
                    mBtnSubmit.setEnabled(s.length() >= 6);
                } else {
                    mBtnSubmit.setEnabled(s.length() >= 8);
                }
            }
        });
        // Replaces any input filters from the layout.
        mEtNewPwd.setFilters(new InputFilter[]{new SpaceFilter(this)});

        if (BuildConfig.FLAVOR_project.contains("YiXingTong") || BuildConfig.FLAVOR_project.contains("YiXingTongSpecial")) {
            SpannableString string = new SpannableString(getString(R.string.hint3));
            string.setSpan(new AbsoluteSizeSpan(16, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEtNewPwd.setHint(string);
        }else {
            SpannableString string = new SpannableString("8~16位大小写字母、数字及符号");
            string.setSpan(new AbsoluteSizeSpan(16, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEtNewPwd.setHint(string);
        }

        //秒升项目使用安全键盘
        if (BuildConfig.FLAVOR_project.equals("Q201705MiaoSheng")) {
            new SecKeyboardView(this, mEtNewPwd, mKeyboardView);
        }
        mImgHeadLeft.setOnClickListener(v -> finish());
    }

    @OnClick({R.id.iv_switch, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                // The selected state flips on each tap, and selected means the password is shown
                // as plain text.
                boolean hideOrPwd = !mIvSwitch.isSelected();
                mIvSwitch.setSelected(hideOrPwd);
                changPwdDisplay(hideOrPwd);
                break;
            case R.id.btn_submit:
                // The phone, code and id card go through unchanged from the extras; only the
                // password is trimmed.
                mPresenter.resetPwd(mPhone, mCode, mIdCard, mEtNewPwd.getEditableText().toString().trim());
                break;
        }
    }

    public void changPwdDisplay(boolean hideOrPwd) {
        if (hideOrPwd) {
            // HideReturnsTransformationMethod shows the characters; PasswordTransformationMethod
            // masks them.
            mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtNewPwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        Selection.setSelection(mEtNewPwd.getEditableText(), mEtNewPwd.getEditableText()
                .length());
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void resetSuccess(boolean hasTempDriver) {
        // The event is posted before navigating away.
        EventBus.getDefault().post(new UserEvent(3));
        // The first-login screen opens only on a first login and when the presenter reported a
        // temporary driver entity; otherwise the login screen opens.
        if (mIsFirstLogin && hasTempDriver) {
            FirstLoginActivity.actionStart(this);
        } else {
            LoginActivity.start(this);
        }
        finish();
    }
}
