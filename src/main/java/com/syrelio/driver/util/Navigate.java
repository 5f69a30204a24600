/*
 * Static entry points that open driver screens. Order screens are chosen by whether the order is
 * finished, four plain screens open with no extras, and four TitleActivity screens differ only by
 * the title passed.
 */
package com.syrelio.driver.util;

import android.content.Context;
import android.content.Intent;

import com.syrelio.driver.module.account.setting.SettingActivity;
import com.syrelio.driver.module.main.mine.TitleActivity;
import com.syrelio.driver.module.main.mine.wallet.WalletActivity;
import com.syrelio.driver.module.main.mine.wallet.record.WithdrawalRecordActivity;
import com.syrelio.driver.module.order.detail.OrderDetailActivity;
import com.syrelio.driver.module.order.ongoing.OrderOngoingActivity;
import com.syrelio.driver.module.order.setting.OrderSettingActivity;

public class Navigate {

    public static void openOrder(Context context, String orderUuid, boolean isFinished) {
        // A finished order opens OrderDetailActivity; an unfinished one opens the ongoing screen
        // with the same id.
        if (isFinished) {
            OrderDetailActivity.start(context, orderUuid);
        } else {
            OrderOngoingActivity.start(context, orderUuid);
        }
    }

    public static void openOrderSetting(Context context) {
        open(context, OrderSettingActivity.class);
    }

    public static void openMyWallet(Context context) {
        open(context, WalletActivity.class);
    }

    public static void openWithdrawalRecord(Context context) {
        open(context, WithdrawalRecordActivity.class);
    }

    public static void openSetting(Context context) {
        open(context, SettingActivity.class);
    }

    public static void openEvaluation(Context context) {
        // Each TitleActivity entry passes only a fixed title string.
        TitleActivity.start(context, "乘客评价");
    }

    public static void openAssenssmentStatisitcal(Context context) {
        TitleActivity.start(context, "考核统计");
    }

    public static void openMessageCenter(Context context) {
        TitleActivity.start(context, "消息中心");
    }

    public static void openHelpCenter(Context context) {
        TitleActivity.start(context, "帮助中心");
    }

    /**
     * Launches the class with no extras; callers that need data use their screen's own start
     * method.
     */
    private static void open(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }
}
