/*
 * Wallet screen: shows the withdrawable balance and opens the withdrawal screen from its action.
 */
package com.syrelio.driver.module.main.mine.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.R;
import com.syrelio.driver.common.SimpleActivity;
import com.syrelio.driver.module.main.mine.wallet.withdrawal.WithdrawalActivity;

import java.util.Locale;

public class WalletActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView.setTitle("我的钱包");
        setAction("提现", v -> startActivity(new Intent(this, WithdrawalActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is formatted to one decimal with a Chinese locale, e.g. 12.345 becomes 12.3.
        request(getAppComponent().userRepository().getWithdrawalInfo(), info -> mTvContent.setText(
                getString(R.string.can_be_withdrawal_amount, String.format(Locale.CHINA, "%.01f", info.balance))));
    }
}
