/*
 * Runs an Alipay payment off the main thread and announces its result as a PayEvent on EventBus.
 */
package com.syrelio.driver.module.pay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

public class AlipayUtils {
    private final Activity mActivity;

    private AlipayUtils(Activity activity) {
        mActivity = activity;
    }

    public static AlipayUtils getInstance(Context context) {
        // The Context must be an Activity, because PayTask is built from it.
        return new AlipayUtils((Activity) context);
    }

    public void pay(String orderString) {
        new Thread(() -> {
            String status = new PayTask(mActivity).payV2(orderString, true).get("resultStatus");
            // paid is true only when resultStatus equals "9000"; any other or missing status posts
            // false.
            EventBus.getDefault().post(new PayEvent("9000".equals(status)));
        }).start();
    }
}
