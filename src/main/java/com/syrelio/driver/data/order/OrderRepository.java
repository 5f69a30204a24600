/*
 * Singleton order gateway injected with HostApi. Each method returns the call's Observable, so
 * nothing is sent until it is subscribed, and threading is left to the caller. Only payByAlipay
 * reshapes the reply.
 */
package com.syrelio.driver.data.order;

import com.google.gson.JsonObject;
import com.syrelio.driver.api.HostApi;
import com.syrelio.driver.data.entity.WxpayInfo;
import com.syrelio.driver.module.vo.OrderVO;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class OrderRepository {
    private final HostApi mHostApi;

    @Inject
    public OrderRepository(HostApi hostApi) {
        mHostApi = hostApi;
    }

    public Observable<OrderVO> getOrder(String orderUuid) {
        return mHostApi.getOrder(orderUuid);
    }

    public Observable<OrderVO> takeOrder(String orderUuid) {
        return mHostApi.takeOrder(orderUuid);
    }

    public Observable<OrderVO> nextStatus(String orderUuid) {
        return mHostApi.nextStatus(orderUuid);
    }

    public Observable<JsonObject> getRealtimeFare(String orderUuid) {
        return mHostApi.getRealtimeFare(orderUuid);
    }

    public Observable<JsonObject> payByBalance(String orderUuid) {
        return mHostApi.payByBalance(orderUuid);
    }

    public Observable<WxpayInfo> payByWeixin(String orderUuid, String ip) {
        return mHostApi.payByWeixin(orderUuid, ip);
    }

    public Observable<String> payByAlipay(String orderUuid) {
        // Reduces the reply to its orderString field; if the field is absent, get returns null and
        // the map ends the stream with an error.
        return mHostApi.payByAlipay(orderUuid).map(result -> result.get("orderString").getAsString());
    }
}
