package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's payment (a billing service, not rebuilt). It takes no money and
 * answers unpaid (-2, cancelled by the user); only a test's own call to answerPaid(true) makes it
 * answer paid (0).
 */
public class WXPayApi {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    private static boolean sAnswerPaid;

    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    public WXPayApi(Context context, String appId) {
    }

    public int pay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        return sAnswerPaid ? ERR_OK : ERR_USER_CANCEL;
    }
}
