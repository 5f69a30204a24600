/*
 * Identity check step of a password reset: collects phone, SMS code and ID number, can request a
 * code, and passes all three on to the new-password screen. The phone and first-login flag arrive
 * as intent extras from actionStart and are read back in onCreate. The flag is carried forward
 * unchanged to NewPwdActivity.
 */
package com.syrelio.driver.module.account.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.module.account.newpwd.NewPwdActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class IdentityActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_id_card)
    EditText mEtIdCard;

    /**
     * Whether this reset is part of a first login; it defaults to false when the extra is missing.
     */
    private boolean mIsFirstLogin;

    public static void actionStart(Context context, String phone, boolean isFirstLogin) {
        Intent intent = new Intent(context, IdentityActivity.class);
        intent.putExtra("PHONE", phone);
        intent.putExtra("ISFIRSTLOGIN", isFirstLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        ButterKnife.bind(this);
        mEtPhone.setText(getIntent().getStringExtra("PHONE"));
        mIsFirstLogin = getIntent().getBooleanExtra("ISFIRSTLOGIN", false);
    }

    /**
     * Both buttons share the phone check, so a 10-character entry after trimming stops the code
     * request as well as the next step.
     */
    @OnClick({R.id.btn_code, R.id.btn_next})
    public void onClick(View view) {
        String phone = mEtPhone.getText().toString().trim();
        if (phone.length() != 11) {
            toast("请输入11位手机号");
            return;
        }
        if (view.getId() == R.id.btn_code) {
            request(getAppComponent().userRepository().sendCode(phone), result -> toast("验证码已发送"));
            return;
        }
        String code = mEtCode.getText().toString().trim();
        String idCard = mEtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(idCard)) {
            toast("请输入验证码和身份证号");
            return;
        }
        // Code and ID number are only passed on here, not verified.
        NewPwdActivity.actionStart(this, phone, mIsFirstLogin, idCard, code);
        finish();
    }
}
