/*
 * Order detail screen: on each resume fetches the order and shows its route, fare and payment
 * state, offering the fare payment action only at sub-status 400.
 */
package com.syrelio.driver.module.order.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.SimpleActivity;
import com.syrelio.driver.module.order.pay.OrderPayActivity;

import java.util.Locale;

public class OrderDetailActivity extends SimpleActivity {

    public static void start(Context context, String orderUuid) {
        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("ORDER_UUID", orderUuid));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String orderUuid = getIntent().getStringExtra("ORDER_UUID");
        mHeadView.setTitle("订单详情");
        request(getAppComponent().orderRepository().getOrder(orderUuid), order -> {
            // Sub-status 500 or above counts as paid; the fare shows one decimal, e.g. 23.46
            // becomes 23.5.
            mTvContent.setText(String.format(Locale.CHINA, "%s → %s\n车费：%.01f元\n%s", order.originAddress,
                    order.destAddress, order.totalFare, order.subStatus >= 500 ? "已支付" : "待支付"));
            if (order.subStatus == 400) {
                setAction("代付车费", v -> OrderPayActivity.actionStart(this, orderUuid, order.totalFare));
            } else {
                // Any other sub-status hides the action button.
                mBtnAction.setVisibility(android.view.View.GONE);
            }
        });
    }
}
