/*
 * Settings screen built on the shared simple layout; its one action button opens the
 * password-change screen.
 */
package com.syrelio.driver.module.account.setting;

import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.SimpleActivity;
import com.syrelio.driver.module.account.modify.PwdModifyActivity;

public class SettingActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView.setTitle("设置");
        setAction("修改密码", v -> startActivity(new Intent(this, PwdModifyActivity.class)));
    }
}
