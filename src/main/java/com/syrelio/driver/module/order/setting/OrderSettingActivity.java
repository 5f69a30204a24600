package com.syrelio.driver.module.order.setting;

import android.os.Bundle;

import com.syrelio.driver.common.BaseActivity;

/**
 * Exists only to host the order setting, which closes it once saved.
 */
public class OrderSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, OrderSettingFragment.newInstance()).commit();
        }
    }
}
