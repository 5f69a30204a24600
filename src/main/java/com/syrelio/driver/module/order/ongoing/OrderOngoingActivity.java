/*
 * Hosts the ongoing-order screen: start() passes the order id as the ORDER_UUID extra, and
 * onCreate() hands it to OrderOngoingFragment.
 */
package com.syrelio.driver.module.order.ongoing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.BaseActivity;

public class OrderOngoingActivity extends BaseActivity {

    public static void start(Context context, String orderUuid) {
        context.startActivity(new Intent(context, OrderOngoingActivity.class).putExtra("ORDER_UUID", orderUuid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the FragmentManager restores the fragment, so
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content,
                    OrderOngoingFragment.newInstance(getIntent().getStringExtra("ORDER_UUID"))).commit();
        }
    }
}
