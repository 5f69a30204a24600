/*
 * Shows a new or assigned order and lets the driver take it. The order is fetched first, and only
 * then is the action set up; the action calls takeOrder and, on success, opens
 * OrderOngoingActivity.
 */
package com.syrelio.driver.module.order.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.SimpleActivity;
import com.syrelio.driver.data.order.OrderRepository;
import com.syrelio.driver.module.order.ongoing.OrderOngoingActivity;

public class OrderPopupActivity extends SimpleActivity {

    public static void start(Context context, String orderUuid, boolean isAssign) {
        Intent intent = new Intent(context, OrderPopupActivity.class);
        intent.putExtra("ORDER_UUID", orderUuid);
        intent.putExtra("IS_ASSIGN", isAssign);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderUuid = getIntent().getStringExtra("ORDER_UUID");
        boolean isAssign = getIntent().getBooleanExtra("IS_ASSIGN", false);
        OrderRepository orders = getAppComponent().orderRepository();
        // isAssign picks both the title here and the action label below.
        mHeadView.setTitle(isAssign ? "派单" : "新订单");
        request(orders.getOrder(orderUuid), order -> {
            mTvContent.setText(order.originAddress + " → " + order.destAddress);
            setAction(isAssign ? "确认" : "抢单", v -> request(orders.takeOrder(orderUuid), taken -> {
                OrderOngoingActivity.start(this, orderUuid);
                // Finishing removes the popup, so going back from the ongoing screen does not
                // return to it.
                finish();
            }));
        });
    }
}
