/*
 * Sends a WeChat payment through WXPayApi with the server's prepay fields and announces the
 * outcome as a PayEvent on EventBus.
 */
package com.syrelio.driver.module.pay;

import android.content.Context;

import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.data.entity.WxpayInfo;
import com.tencent.mm.opensdk.openapi.WXPayApi;

import org.greenrobot.eventbus.EventBus;

public class WxPayUtils {
    private final WXPayApi mApi;

    private WxPayUtils(Context context) {
        mApi = new WXPayApi(context, AppConfig.WX_APPID);
    }

    /**
     * Returns a fresh instance on each call, each with its own WXPayApi.
     */
    public static WxPayUtils getInstance(Context context) {
        return new WxPayUtils(context);
    }

    public void pay(WxpayInfo info) {
        new Thread(() -> {
            int errCode = mApi.pay(info.partnerid, info.prepayid, info.noncestr, info.timestamp, info.sign);
            // Only ERR_OK counts as paid.
            EventBus.getDefault().post(new PayEvent(errCode == WXPayApi.ERR_OK));
        }).start();
    }
}
