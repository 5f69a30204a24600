/*
 * Shows a payment sheet for one order. The order id and price arrive as intent extras from
 * actionStart, and the price is shown with one decimal. Taps on the WeChat, Alipay or balance rows
 * are handed to an injected presenter. The presenter answers through the view methods to launch
 * the Alipay or WeChat pay helper, report success or failure, or close the screen. The presenter
 * subscribes in onResume and unsubscribes in onStop.
 */
package com.syrelio.driver.module.order.pay;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.data.entity.WxpayInfo;
import com.syrelio.driver.module.order.pay.dagger.DaggerOrderPayComponent;
import com.syrelio.driver.module.order.pay.dagger.OrderPayModule;
import com.syrelio.driver.module.pay.AlipayUtils;
import com.syrelio.driver.module.pay.WxPayUtils;
import com.syrelio.driver.socket.SocketEvent;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class OrderPayActivity extends BaseActivity implements OrderPayContract.View {

    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.layout_wechat)
    LinearLayout mLayoutWechat;
    @BindView(R.id.view_weipay)
    View mViewWeipay;
    @BindView(R.id.tv_hint)
    TextView mHint;

    @Inject
    OrderPayPresenter mPresenter;
    private String mOrderUuid;

    /**
     *打开界面
     * @param context 上下文
     * @param orderUuid 订单编号
     * @param totalPrice 订单价格
     */
    public static void actionStart(Context context, String orderUuid, double totalPrice) {
        // The extra keys written here are the ones onCreate reads back, so renaming one means
        // changing both places.
        Intent starter = new Intent(context, OrderPayActivity.class);
        starter.putExtra("ORDER_UUID", orderUuid);
        starter.putExtra("PRICE", totalPrice);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        // Injection has to finish before the next line, because mPresenter is null until
        // inject(this) runs. The module receives this activity as the contract view.
        DaggerOrderPayComponent.builder()
                .appComponent(getAppComponent())
                .orderPayModule(new OrderPayModule(this))
                .build()
                .inject(this);

        mPresenter.onCreate();

        // The id is kept here as well as in the presenter because paySuccess puts it into the
        // event it posts.
        mOrderUuid = getIntent().getStringExtra("ORDER_UUID");
        mPresenter.setOrderUuid(mOrderUuid);

        // A missing price extra falls back to 0, which is shown as 0.0元.
        showPriceInfo(getIntent().getDoubleExtra("PRICE", 0));

        // Driver types 1, 2 and 4 get one notice and types 5, 6 and 7 another. Any other type
        // keeps the text the layout gives the hint view.
        if (mPresenter.driverType()==2 || mPresenter.driverType()==1 || mPresenter.driverType()==4){
            mHint.setText(getResources().getString(R.string.order_pay_notice));
        } else if (mPresenter.driverType()==5 || mPresenter.driverType()==6 || mPresenter.driverType()==7){
            mHint.setText(getResources().getString(R.string.order_pay_notice2));
        }
        if ("FlavorMain".equals("Q201704FlavorA")||"FlavorMain".equals("FlavorB")||"FlavorMain".equals("FlavorC")) {
            mLayoutWechat.setVisibility(View.GONE);
            mViewWeipay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showPriceInfo(double price) {
        // Formats to one decimal place with a fixed Chinese locale, so the decimal point is a dot
        // whatever the device locale. For example, 12.34 becomes "12.3元".
        mTvPrice.setText(String.format(Locale.CHINA, "%.01f", price) + "元");
    }

    @Override
    public void paySuccess() {
        toast("支付成功");
        // Posts an event carrying the order id on the default EventBus, so any subscriber can
        // react to the payment before this screen finishes.
        EventBus.getDefault().post(new SocketEvent(108, 3, "SJZF", mOrderUuid));
        finish();
    }

    @Override
    public void payFail() {
        toast("支付失败");
    }

    @Override
    public void startAlipay(String tradeUrl) {
        AlipayUtils.getInstance(this).pay(tradeUrl);
    }

    @Override
    public void startWxpay(WxpayInfo info) {
        WxPayUtils.getInstance(this).pay(info);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * 微信支付需要ip
     * @return ip地址
     */
    private String getIp() {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // getIpAddress packs the IPv4 address with the first octet in the lowest byte. It returns
        // 0 when there is no address, and that case is mapped to the loopback string.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        if (ipAddress == 0) {
            return "127.0.0.1";
        }
        // Reads the octets from the low byte upward, masking each shift so sign extension cannot
        // leak in. For example, 0x0100A8C0 gives 192.168.0.1.
        return ((ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF));
    }

    @OnClick({R.id.view_bg, R.id.layout_wechat, R.id.layout_alipay, R.id.layout_balance, R.id.iv_close})
    public void onClick(View view) {
        // The background and the close icon both finish without paying. Each payment row starts a
        // request in the presenter, and only the WeChat request is given the device IP.
        switch (view.getId()) {
            case R.id.view_bg:
            case R.id.iv_close:
                finish();
                break;
            case R.id.layout_wechat:
                mPresenter.reqPayByWeixin(getIp());
                break;
            case R.id.layout_alipay:
                mPresenter.reqPayByAlipay();
                break;
            case R.id.layout_balance:
                mPresenter.reqPayByBalance();
                break;
        }
    }
}
