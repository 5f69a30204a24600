/*
 * Runs a withdrawal screen where the user picks one of three collect types (card, weixin,
 * zhifubao), enters an account, amount and login password, and submits through the injected
 * presenter. onCreate must bind views and inject the presenter before calling reqDriverInfo, whose
 * answer arrives in showDriverInfo and replaces the shared vo that holds the balance and fee
 * settings. Every fee preview and check reads vo and collectType, so the numbers follow the last
 * driver info received and the last selected type. The presenter reports the result back through
 * withdrawalSucc or withdrawalFail.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.qianxx.view.HeadView;
import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.module.main.mine.wallet.withdrawal.dagger.DaggerWithdrawalComponent;
import com.syrelio.driver.module.main.mine.wallet.withdrawal.dagger.WithdrawalModule;
import com.syrelio.driver.module.vo.WithdrawalVO;
import com.syrelio.driver.util.Navigate;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class WithdrawalActivity extends BaseActivity implements WithdrawalContract.View {

    private static final int DECIMAL_DIGITS = 1; // 小数点后的数字的位数
    private static final int WITHDRAWAL_TO_CARD = 1; // 提现到银行卡
    private static final int WITHDRAWAL_TO_WEIXIN = 2; // 提现到微信
    private static final int WITHDRAWAL_TO_ZHIFUBAO = 3; // 提现到支付宝
    /**
     * Selected collect type, sent unchanged to the presenter; it also decides whether a fee
     * applies, since only the card type is charged one.
     */
    private int collectType = WITHDRAWAL_TO_CARD; // 1：提现到银行卡，2:提现到微信，3：提现到支付宝

    @BindView(R.id.head_view)
    HeadView mHeadView;

    @BindView(R.id.tv_account_name)
    TextView mTvAccountName;
    @BindView(R.id.tv_can_be_withdrawal_amount)
    TextView mTvCanBeWithdrawalAmount;
    @BindView(R.id.tv_withdrawal_to_the_card)
    TextView mTvWithdrawalToTheCard;
    @BindView(R.id.et_withdrawal_account)
    EditText mEtWithdrawalAccount;
    @BindView(R.id.et_withdrawal_money)
    EditText mEtWithdrawalMoney;
    @BindView(R.id.tv_withdrawal_to_the_weixin)
    TextView mTvWithdrawalToTheWeixin;
    @BindView(R.id.tv_withdrawal_to_the_zhifubao)
    TextView mTvWithdrawalToTheZhifubao;
    @BindView(R.id.tv_the_actual_to_account)
    TextView mTvTheActualToAccount;
    @BindView(R.id.btn_withdrawal)
    Button mBtnWithdrawal;

    @BindView(R.id.iv_hook1)
    ImageView mIvHook1;
    @BindView(R.id.iv_hook2)
    ImageView mIvHook2;
    @BindView(R.id.iv_hook3)
    ImageView mIvHook3;
    @BindView(R.id.et_login_password)
    EditText mEtLoginPassword;

    @Inject
    WithdrawalPresenter mPresenter;
    /**
     * Starts as a fresh instance so fee math has an object to read before showDriverInfo replaces
     * it with server data.
     */
    private WithdrawalVO vo = new WithdrawalVO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from showing in screenshots or on non-secure
        // displays, because the screen holds the login password and account number.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        DaggerWithdrawalComponent.builder()
                .appComponent(Application.getAppComponent())
                .withdrawalModule(new WithdrawalModule(this))
                .build().inject(this);

        mTvCanBeWithdrawalAmount.setText(getString(R.string.can_be_withdrawal_amount, "0.0"));
        // Both sides compare fixed string literals, so with these literals neither contains the
        // other and the first branch runs; the else branch hides the net amount line and swaps in
        // alternate labels.
        if (!"SampleCab".contains("PartnerBrand") && !"SampleCab".contains("PartnerBrandSpecial")) {
            mTvTheActualToAccount.setText(getString(R.string.the_actual_to_account, "0.0"));
        } else {
            mTvTheActualToAccount.setVisibility(View.GONE);
            mTvWithdrawalToTheCard.setText(R.string.withdrawal_to_the_card3);
            mTvWithdrawalToTheWeixin.setText(R.string.withdrawal_to_the_weixin2);
            mTvWithdrawalToTheZhifubao.setText(R.string.withdrawal_to_the_zhifubao2);
        }

        // Needs mPresenter, so it must stay after the Dagger inject call above.
        mPresenter.reqDriverInfo();
    }

    @OnClick({
            R.id.btn_withdrawal,
            R.id.rl_withdrawal_to_the_card,
            R.id.rl_withdrawal_to_the_weixin,
            R.id.rl_withdrawal_to_the_zhifubao,
            R.id.rl_account_name })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_withdrawal_to_the_card:
                collectType = WITHDRAWAL_TO_CARD;
                // An empty field counts as 0.0. With poundageType 1 the fee is the fixed
                // vo.poundageMoney, otherwise a percentage: 200 at percent 0.5 gives a fee of 1.0
                // and a net of 199.00. A negative net is shown as 0.
                double withdrawalMoneyCard = Double.parseDouble(TextUtils.isEmpty(mEtWithdrawalMoney.getText().toString()) ?
                        "0.0" : mEtWithdrawalMoney.getText().toString());
                double poundageMoneyCard;
                if (vo.poundageType == 1) {
                    poundageMoneyCard = vo.poundageMoney;
                } else {
                    poundageMoneyCard = (withdrawalMoneyCard * vo.percent) / 100;
                }
                double thePrice = (withdrawalMoneyCard - poundageMoneyCard) < 0 ? 0 : (withdrawalMoneyCard - poundageMoneyCard);
                mTvTheActualToAccount.setText(getString(R.string.the_actual_to_account, String.format("%.2f", thePrice)));
                mTvWithdrawalToTheCard.setTextColor(getResources().getColor(R.color.text_4f5a67));
                mTvWithdrawalToTheWeixin.setTextColor(getResources().getColor(R.color.text_9ea7b1));
                mTvWithdrawalToTheZhifubao.setTextColor(getResources().getColor(R.color.text_9ea7b1));

                mIvHook1.setVisibility(View.VISIBLE);
                mIvHook2.setVisibility(View.GONE);
                mIvHook3.setVisibility(View.GONE);
                break;
            case R.id.rl_withdrawal_to_the_weixin:
                collectType = WITHDRAWAL_TO_WEIXIN;
                // No fee is charged for this type, so the raw entered text is shown as the net
                // amount, unformatted, unlike the card case.
                String priceWeiXin = TextUtils.isEmpty(mEtWithdrawalMoney.getText().toString()) ? "0.0"
                        : mEtWithdrawalMoney.getText().toString();
                mTvTheActualToAccount.setText(getString(R.string.the_actual_to_account, priceWeiXin));
                mTvWithdrawalToTheCard.setTextColor(getResources().getColor(R.color.text_9ea7b1));
                mTvWithdrawalToTheWeixin.setTextColor(getResources().getColor(R.color.text_4f5a67));
                mTvWithdrawalToTheZhifubao.setTextColor(getResources().getColor(R.color.text_9ea7b1));

                mIvHook1.setVisibility(View.GONE);
                mIvHook2.setVisibility(View.VISIBLE);
                mIvHook3.setVisibility(View.GONE);
                break;
            case R.id.rl_withdrawal_to_the_zhifubao:
                collectType = WITHDRAWAL_TO_ZHIFUBAO;
                String priceAliPay = TextUtils.isEmpty(mEtWithdrawalMoney.getText().toString()) ? "0.0"
                        : mEtWithdrawalMoney.getText().toString();
                mTvTheActualToAccount.setText(getString(R.string.the_actual_to_account, priceAliPay));
                mTvWithdrawalToTheCard.setTextColor(getResources().getColor(R.color.text_9ea7b1));
                mTvWithdrawalToTheWeixin.setTextColor(getResources().getColor(R.color.text_9ea7b1));
                mTvWithdrawalToTheZhifubao.setTextColor(getResources().getColor(R.color.text_4f5a67));

                mIvHook1.setVisibility(View.GONE);
                mIvHook2.setVisibility(View.GONE);
                mIvHook3.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_withdrawal:
                withdrawal();
                break;
            // The account name comes from driver info and is read-only here, so tapping it only
            // shows a message.
            case R.id.rl_account_name:
                toast(getResources().getString(R.string.can_not_change));
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. The order is account
     * present, card format (card type only), amount present, amount above zero, amount within
     * vo.balance, amount covering the fee, then password present.
     */
    public void withdrawal() {
        String account = mEtWithdrawalAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            toast(getResources().getString(R.string.please_input_withdrawal_account));
            return;
        }
        if (collectType == WITHDRAWAL_TO_CARD && !checkAccount(account)) {
            toast(getResources().getString(R.string.invalid_format));
            return;
        }
        String money = mEtWithdrawalMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            toast(getResources().getString(R.string.please_input_money));
            return;
        }
        // The field is already trimmed to one decimal by onTextChanged, so text such as "12.3"
        // parses directly.
        double withdrawalMoney = Double.parseDouble(money);
        if (withdrawalMoney <= 0) {
            toast(getResources().getString(R.string.withdrawal_amount_more_than_zero));
            return;
        }

        if (withdrawalMoney > vo.balance) {
            toast(getResources().getString(R.string.withdrawal_amount_exceeds_the_limit));
            return;
        }

        double poundageMoney = 0;
        // The fee is computed only for the card type. Weixin and zhifubao keep a fee of 0, so for
        // them the fee check below can never fail.
        if (collectType != WITHDRAWAL_TO_WEIXIN && collectType != WITHDRAWAL_TO_ZHIFUBAO) {
            if (vo.poundageType == 1) {
                poundageMoney = vo.poundageMoney;
            } else {
                poundageMoney = (withdrawalMoney * vo.percent) / 100;
            }
        }

        // An amount equal to the fee passes and gives a net of zero. For example, with a fixed fee
        // of 2, an amount of 1.5 is rejected.
        if (withdrawalMoney < poundageMoney) {
            toast(getResources().getString(R.string.withdrawal_amount_is_not_enough_to_pay_the_fees));
            return;
        }

        String password = mEtLoginPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            toast(getResources().getString(R.string.for_security_please_enter_the_password));
            return;
        }

        // The amount is sent as text made from the double by concatenation, so 100 becomes "100.0"
        // and 12.3 becomes "12.3".
        mPresenter.withdrawal(withdrawalMoney + "", account, collectType, password);
    }

    /**
     * Accepts only all-digit strings of exactly 16 or 19 characters. Seventeen digits, spaces or
     * dashes fail.
     */
    public boolean checkAccount(String account) {
        return Pattern.compile("^(\\d{16}|\\d{19})$").matcher(account).matches(); // 银行卡号为16或19个0到9的数字
    }

    /**
     * Normalises the amount as it is typed, then refreshes the net amount. Calling setText on the
     * same field fires this listener again, so each correction is followed by a nested pass over
     * the corrected text.
     */
    @OnTextChanged(R.id.et_withdrawal_money)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            if (s.toString().contains(".")) {
                // Digits after the point are counted as length minus one minus the point index.
                // For "12.34" that is 5-1-2=2, which is more than 1, so the text is cut to "12.3".
                if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                    mEtWithdrawalMoney.setText(s);
                    mEtWithdrawalMoney.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after the point.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                mEtWithdrawalMoney.setText(s);
                mEtWithdrawalMoney.setSelection(2);
            }

            // A leading zero may only be followed by a point. "05" is cut back to "0", and the
            // return skips the fee update because the nested call from setText already handled
            // "0".
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    mEtWithdrawalMoney.setText(s.subSequence(0, 1));
                    mEtWithdrawalMoney.setSelection(1);
                    return;
                }
            }
        }
        double thePrice, poundageMoney;
        // The same fee rule as in withdrawal is applied to the current text, so the preview
        // matches what the submit checks will compute.
        if (collectType == WITHDRAWAL_TO_WEIXIN || collectType == WITHDRAWAL_TO_ZHIFUBAO) {
            poundageMoney = 0;
        } else {
            if (vo.poundageType == 1) {
                poundageMoney = vo.poundageMoney;
            } else {
                poundageMoney = (Double.parseDouble(TextUtils.isEmpty(s.toString()) ? "0" : s.toString()) * vo.percent) / 100;
            }
        }

        thePrice = Double.parseDouble(TextUtils.isEmpty(s.toString()) ? "0" : s.toString()) - poundageMoney;
        thePrice = thePrice < 0 ? 0 : thePrice;
        // The preview always shows two decimals, while the weixin and zhifubao click handlers show
        // the raw text.
        mTvTheActualToAccount.setText(getString(R.string.the_actual_to_account, String.format("%.2f", thePrice)));
    }

    @Override
    public int getBarColor() {
        return R.color.theme_color;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Called by the presenter once driver info is loaded. Later fee previews use these values, but
     * the net amount already on screen is not recomputed here.
     */
    @Override
    public void showDriverInfo(WithdrawalVO vo) {
        this.vo = vo;

        mTvAccountName.setText(vo.driverName);

        // The balance is shown with one decimal, matching the one decimal allowed in the amount
        // field.
        mTvCanBeWithdrawalAmount.setText(getString(R.string.can_be_withdrawal_amount, String.format("%.01f", vo.balance)));

        // The card label shows the fee as a fixed amount with the yuan sign or as a percentage,
        // depending on poundageType, and only when the literal check above selects the first
        // branch.
        if (vo.poundageType == 1) {
            if (!"SampleCab".contains("PartnerBrand") && !"SampleCab".contains("PartnerBrandSpecial")) {
                mTvWithdrawalToTheCard.setText(getString(R.string.withdrawal_to_the_card2, vo.poundageMoney + "元"));
            }
        } else {
            if (!"SampleCab".contains("PartnerBrand") && !"SampleCab".contains("PartnerBrandSpecial")) {
                mTvWithdrawalToTheCard.setText(getString(R.string.withdrawal_to_the_card2, vo.percent + "%"));
            }
        }
    }

    @Override
    public void withdrawalSucc() {
        toast(getResources().getString(R.string.withdrawal_success));
        Navigate.openWithdrawalRecord(this);
        finish();
    }

    @Override
    public void withdrawalFail(int errCode, String errMsg) {
        // Only the message is shown; errCode is not used, so every failure gets the same handling.
        toast(errMsg);
    }

}
