/*
 * Welcome screen with the back control hidden; tapping the action marks the guide as seen and
 * moves on to login.
 */
package com.syrelio.driver.module.guide;

import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.SimpleActivity;
import com.syrelio.driver.module.login.LoginActivity;

public class GuideActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView.setTitle("欢迎使用");
        mHeadView.setLeftVisibility(false);
        mTvContent.setText("出车听单，接单送客，收入随时提现");
        setAction("立即体验", v -> {
            // The IS_NOT_FIRST flag is written before this screen starts login and finishes.
            getAppComponent().sp().putBoolean("IS_NOT_FIRST", true);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
