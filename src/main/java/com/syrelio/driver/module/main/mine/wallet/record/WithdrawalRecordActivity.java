/*
 * Lists withdrawal records as text lines of time, destination and amount, or a placeholder when
 * there are none.
 */
package com.syrelio.driver.module.main.mine.wallet.record;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrelio.driver.common.SimpleActivity;

public class WithdrawalRecordActivity extends SimpleActivity {
    /**
     * Indexed by collectType: 1 to 3 select the three channel labels, and 0 yields an empty label.
     */
    private static final String[] TO = {"", "银行卡", "微信", "支付宝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView.setTitle("提现记录");
        request(getAppComponent().userRepository().getWithdrawalRecords(), records -> {
            StringBuilder text = new StringBuilder();
            for (JsonElement element : records) {
                JsonObject record = element.getAsJsonObject();
                // One newline-terminated line per record; the text stays empty only for an empty
                // list, which selects the placeholder.
                text.append(record.get("time").getAsString()).append("  提现到")
                        .append(TO[record.get("collectType").getAsInt()]).append("  ")
                        .append(record.get("amount").getAsString()).append("元\n");
            }
            mTvContent.setText(text.length() == 0 ? "暂无提现记录" : text);
        });
    }
}
