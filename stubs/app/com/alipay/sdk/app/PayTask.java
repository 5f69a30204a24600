package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task (a billing service, not rebuilt). It takes no money
 * and answers unpaid (resultStatus 6001, cancelled by the user); only a test's own call to
 * answerPaid(true) makes it answer paid (9000).
 */
public class PayTask {
    private static boolean sAnswerPaid;

    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sAnswerPaid ? "9000" : "6001");
        return result;
    }
}
