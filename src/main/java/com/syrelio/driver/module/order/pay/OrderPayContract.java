/*
 * Calls OrderPayPresenter makes on the payment screen: price display, pay success or failure,
 * launching Alipay or WeChat Pay with server data, and closing.
 */
package com.syrelio.driver.module.order.pay;

import com.syrelio.driver.common.BaseView;
import com.syrelio.driver.data.entity.WxpayInfo;

public interface OrderPayContract {

    interface View extends BaseView {
        boolean isActive();

        void showPriceInfo(double price);

        void paySuccess();

        void payFail();

        void startAlipay(String tradeUrl);

        void startWxpay(WxpayInfo info);

        void close();
    }
}
