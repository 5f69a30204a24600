/*
 * Checks the Mine page of MainActivity and the wallet and withdrawal screens against the
 * platform's driver account. The tests change that account directly through
 * sPlatform.driver(PHONE), and those changes persist on the shared platform. The @After method
 * therefore writes back the values the other tests rely on. The first test follows how pushes and
 * resumes refresh the page and which screen each entry opens. The second walks the withdrawal
 * checks one failing field at a time before paying out. The third covers the amount field's input
 * filter and how the net amount follows the payout type.
 */
package com.syrelio.driver.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrelio.driver.AppTest;
import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.module.account.setting.SettingActivity;
import com.syrelio.driver.module.main.mine.TitleActivity;
import com.syrelio.driver.module.main.mine.wallet.WalletActivity;
import com.syrelio.driver.module.main.mine.wallet.record.WithdrawalRecordActivity;
import com.syrelio.driver.module.main.mine.wallet.withdrawal.WithdrawalActivity;
import com.syrelio.driver.module.web.ShareActivity;
import com.syrelio.driver.socket.SocketService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {

    /**
     * Writes back the values the tests here alter; other tests expect 368.5 as the balance and fee
     * type 1.
     */
    @After
    public void restoreDriver() {
        sPlatform.driver(PHONE).balance = 368.5;
        sPlatform.driver(PHONE).unreadCount = 3;
        sPlatform.driver(PHONE).inviteOpen = true;
        sPlatform.driver(PHONE).poundageType = 1;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void minePageShowsTheDriverBadgeAndInviteAndOpensEachEntry() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
        // Waits until both the driver info and the invite state have reached the page, then checks
        // the remaining info fields and the unread badge of 3.
        waitFor(() -> "张师傅".equals(text(main, R.id.tv_driver_name)) && main.findViewById(R.id.rl_share).getVisibility() == View.VISIBLE);
        assertEquals("京A12345", text(main, R.id.tv_licence_plate));
        assertEquals("蓝天出租", text(main, R.id.tv_car_type));
        assertEquals("3", text(main, R.id.tv_message_unread_count));

        // The invite change arrives on the socket, so the test first waits for one connection; the
        // share row must then go GONE without a reload.
        waitFor(() -> sPlatform.connectedDrivers() == 1);
        sPlatform.setInviteOpen(PHONE, false);
        waitFor(() -> main.findViewById(R.id.rl_share).getVisibility() == View.GONE);

        // The unread count is read again on resume: 0 hides the badge, and 250 is shown capped as
        // 99+.
        sPlatform.driver(PHONE).unreadCount = 0;
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.tv_message_unread_count).getVisibility() == View.GONE);
        sPlatform.driver(PHONE).unreadCount = 250;
        controller.pause().resume();
        waitFor(() -> "99+".equals(text(main, R.id.tv_message_unread_count)));

        click(main, R.id.rl_share);
        Intent share = nextStarted(main);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share URL must end with the stored login token as its last query parameter.
        assertTrue(share.getStringExtra("URL").endsWith("&token=" + com.qianxx.network.RetrofitRequestTool
                .getToken(Application.getAppComponent().sp())));
        // Parallel arrays: clicking entries[i] must start screens[i], and the last four entries
        // all open TitleActivity.
        int[] entries = {R.id.rl_my_wallet, R.id.rl_setting, R.id.rl_passengers_evaluation,
                R.id.rl_assess_statistical, R.id.rl_message_center, R.id.rl_helper_center};
        Class<?>[] screens = {WalletActivity.class, SettingActivity.class, TitleActivity.class,
                TitleActivity.class, TitleActivity.class, TitleActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void withdrawalChecksInOrderThenPaysOutAndListsTheRecord() {
        // Opened signed out, the screen shows a toast first; with 50 typed and the card chosen,
        // the exceeds-limit message is the check that fails.
        WithdrawalActivity signedOut = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        type(signedOut, R.id.et_withdrawal_money, "50");
        click(signedOut, R.id.rl_withdrawal_to_the_card);
        type(signedOut, R.id.et_withdrawal_account, "6222020200112233");
        assertEquals(signedOut.getString(R.string.withdrawal_amount_exceeds_the_limit), toastAfter(signedOut, R.id.btn_withdrawal));
        signIn();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "可提现金额：368.5元".equals(text(wallet, R.id.tv_content)));
        click(wallet, R.id.btn_action);
        WithdrawalActivity withdrawal = open(nextStarted(wallet), WithdrawalActivity.class);
        waitFor(() -> "可提现金额：368.5元".equals(text(withdrawal, R.id.tv_can_be_withdrawal_amount)));
        // Fee type 1 shows a fixed fee of 2.0 yuan per card withdrawal.
        assertEquals("提现到银行卡（手续费2.0元）", text(withdrawal, R.id.tv_withdrawal_to_the_card));

        // Each row holds the account, amount, password and expected toast, and each adds one valid
        // field. So each toast is the first failing check: empty account, a short number, no
        // amount, zero, 1000 over the 368.5 balance, 1 too small to pay the 2.0 fee, no password,
        // and a wrong password refused by the platform.
        String[][] checks = {{"", "", "", withdrawal.getString(R.string.please_input_withdrawal_account)},
                {"6222", "", "", withdrawal.getString(R.string.invalid_format)},
                {"6222020200112233", "", "", withdrawal.getString(R.string.please_input_money)},
                {"6222020200112233", "0", "", withdrawal.getString(R.string.withdrawal_amount_more_than_zero)},
                {"6222020200112233", "1000", "", withdrawal.getString(R.string.withdrawal_amount_exceeds_the_limit)},
                {"6222020200112233", "1", "", withdrawal.getString(R.string.withdrawal_amount_is_not_enough_to_pay_the_fees)},
                {"6222020200112233", "100", "", withdrawal.getString(R.string.for_security_please_enter_the_password)},
                {"6222020200112233", "100", "wrong", "登录密码错误"}};
        for (String[] check : checks) {
            type(withdrawal, R.id.et_withdrawal_account, check[0]);
            type(withdrawal, R.id.et_withdrawal_money, check[1]);
            type(withdrawal, R.id.et_login_password, check[2]);
            assertEquals(check[3], toastAfter(withdrawal, R.id.btn_withdrawal));
        }
        // The last row left 100 in the amount field, so the net is 100 minus the 2.0 fee, 98.00.
        assertEquals("实际到账：98.00元", text(withdrawal, R.id.tv_the_actual_to_account));
        type(withdrawal, R.id.et_login_password, PASSWORD);
        // With the right password the payout succeeds and finishes the screen; the balance drops
        // from 368.5 to 268.5, and the records screen it opens lists the 100.0 card withdrawal.
        assertEquals(withdrawal.getString(R.string.withdrawal_success), toastAfter(withdrawal, R.id.btn_withdrawal));
        assertTrue(withdrawal.isFinishing());
        assertEquals(268.5, sPlatform.driver(PHONE).balance, 0.001);
        WithdrawalRecordActivity records = open(nextStarted(withdrawal), WithdrawalRecordActivity.class);
        waitFor(() -> text(records, R.id.tv_content).contains("提现到银行卡  100.0元"));
    }

    @Test
    public void amountFieldKeepsOneDecimalAndTheNetFollowsThePayoutType() {
        // Set before sign-in so the screen loads a percentage fee, shown as 1.0%.
        sPlatform.driver(PHONE).poundageType = 2;
        signIn();
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(() -> text(withdrawal, R.id.tv_can_be_withdrawal_amount).contains("368.5"));
        assertEquals("提现到银行卡（手续费1.0%）", text(withdrawal, R.id.tv_withdrawal_to_the_card));
        // Each pair is the typed text and what the field keeps: 12.345 is cut to one decimal as
        // 12.3, a lone point gets a leading 0, and 05 keeps only 0.
        String[][] inputs = {{"12.345", "12.3"}, {".", "0."}, {"05", "0"}};
        for (String[] input : inputs) {
            type(withdrawal, R.id.et_withdrawal_money, input[0]);
            assertEquals(input[1], text(withdrawal, R.id.et_withdrawal_money));
        }
        type(withdrawal, R.id.et_withdrawal_money, "50");
        // 50 minus 1% is 49.50; the WeChat payout then shows 50 with no fee and its check mark.
        assertEquals("实际到账：49.50元", text(withdrawal, R.id.tv_the_actual_to_account));
        click(withdrawal, R.id.rl_withdrawal_to_the_weixin);
        assertEquals("实际到账：50元", text(withdrawal, R.id.tv_the_actual_to_account));
        assertTrue(withdrawal.findViewById(R.id.iv_hook2).isShown());
        click(withdrawal, R.id.rl_withdrawal_to_the_zhifubao);
        // An Alipay account with an empty password stops at the password check.
        type(withdrawal, R.id.et_withdrawal_account, "alipay@example.com");
        type(withdrawal, R.id.et_login_password, "");
        assertEquals(withdrawal.getString(R.string.for_security_please_enter_the_password),
                toastAfter(withdrawal, R.id.btn_withdrawal));
        // Returning to the card payout applies the percentage fee again.
        click(withdrawal, R.id.rl_withdrawal_to_the_card);
        assertEquals("实际到账：49.50元", text(withdrawal, R.id.tv_the_actual_to_account));
    }
}
