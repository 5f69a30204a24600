/*
 * Shows one price line whose label depends on IS_ONGOING; start it through actionStart().
 */
package com.syrelio.driver.module.order.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.SimpleActivity;

import java.util.Locale;

public class PriceDetailActivity extends SimpleActivity {

    public static void actionStart(Context context, String orderUuid, boolean isOngoing, double totalPrice) {
        Intent intent = new Intent(context, PriceDetailActivity.class);
        intent.putExtra("ORDER_UUID", orderUuid);
        intent.putExtra("IS_ONGOING", isOngoing);
        intent.putExtra("PRICE", totalPrice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView.setTitle("价格明细");
        // One decimal place with a dot separator: 23.46 prints as 23.5, and a missing PRICE extra
        // prints 0.0. A missing IS_ONGOING extra selects the second label.
        mTvContent.setText(String.format(Locale.CHINA, "%s：%.01f元",
                getIntent().getBooleanExtra("IS_ONGOING", false) ? "当前车费" : "总价",
                getIntent().getDoubleExtra("PRICE", 0)));
    }
}
