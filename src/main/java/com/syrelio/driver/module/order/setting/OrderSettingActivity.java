/*
 * Hosts OrderSettingFragment; it is added only on a fresh start, because after recreation the
 * FragmentManager restores it and a second add would duplicate it.
 */
package com.syrelio.driver.module.order.setting;

import android.os.Bundle;

import com.syrelio.driver.common.BaseActivity;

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
