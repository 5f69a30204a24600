/*
 * Immutable event carrying one int type code, fixed at construction.
 */
package com.syrelio.driver.module.account.firstlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.SimpleActivity;
import com.syrelio.driver.module.login.LoginActivity;

public class FirstLoginActivity extends SimpleActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, FirstLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView.setTitle("首次登录");
        mTvContent.setText("密码设置成功，请使用新密码登录");
        setAction("去登录", v -> {
            // LoginActivity.start launches with FLAG_ACTIVITY_CLEAR_TASK, so earlier screens in
            // the task are cleared as well.
            LoginActivity.start(this);
            finish();
        });
    }
}
