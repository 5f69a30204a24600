/*
 * Retrofit declaration of the backend calls, each returning an RxJava Observable that emits the
 * decoded reply. Replies decode with Gson either into typed models or into raw JsonObject and
 * JsonArray that the repositories pick fields from. The host comes from ApiConfig through
 * AppModule's interceptor, so the paths here are relative.
 */
package com.syrelio.driver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qianxx.network.ApiEntity;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.data.entity.WxpayInfo;
import com.syrelio.driver.module.vo.MineVO;
import com.syrelio.driver.module.vo.OrderVO;
import com.syrelio.driver.module.vo.WithdrawalVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The driver platform's HTTP API. A refused call answers with an HTTP error whose body is
 * {"code": n, "msg": "..."}.
 */
public interface HostApi {

    /**
     * encoded = true passes the value through unescaped, so a path holding slashes becomes several
     * segments.
     */
    @GET("config/{path}")
    Observable<ApiEntity> getApiConfig(@Path(value = "path", encoded = true) String path);

    /**
     * FormUrlEncoded sends the fields as a form body; Retrofit rejects it on a method with no
     * Field, so field-less POSTs such as logout leave it off.
     */
    @FormUrlEncoded
    @POST("driver/login")
    Observable<JsonObject> login(@Field("phone") String phone, @Field("password") String password);

    @POST("driver/logout")
    Observable<JsonObject> logout();

    @FormUrlEncoded
    @POST("driver/sendCode")
    Observable<JsonObject> sendCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("driver/resetPwd")
    Observable<JsonObject> resetPwd(@Field("phone") String phone, @Field("code") String code,
                                    @Field("idCard") String idCard, @Field("password") String password,
                                    @Field("driverType") int driverType);

    @FormUrlEncoded
    @POST("driver/changePwd")
    Observable<JsonObject> changePwd(@Field("newPassword") String newPassword, @Field("oldPassword") String oldPassword);

    @GET("driver/agreement")
    Observable<JsonObject> getAgreement();

    /**
     * Same endpoint as getWithdrawalInfo; the reply is decoded into MineVO here and into
     * WithdrawalVO there.
     */
    @GET("driver/info")
    Observable<MineVO> getMineInfo();

    @GET("driver/info")
    Observable<WithdrawalVO> getWithdrawalInfo();

    @GET("driver/message/unread")
    Observable<GovernEntity.MessageBean> getUnreadMessage();

    @GET("driver/invite")
    Observable<GovernEntity.InviteBean> getInvite();

    @FormUrlEncoded
    @POST("driver/withdrawal")
    Observable<JsonObject> withdrawal(@Field("amount") String amount, @Field("account") String account,
                                      @Field("collectType") int collectType, @Field("password") String password);

    @GET("driver/withdrawal/records")
    Observable<JsonArray> getWithdrawalRecords();

    @POST("driver/duty/on")
    Observable<JsonObject> onDuty();

    @POST("driver/duty/off")
    Observable<JsonObject> offDuty();

    @GET("driver/duty/status")
    Observable<JsonObject> getDutyStatus();

    @GET("driver/setting")
    Observable<JsonObject> getSetting();

    @FormUrlEncoded
    @POST("driver/setting")
    Observable<JsonObject> saveSetting(@Field("remindType") int remindType, @Field("startAddress") String startAddress,
                                       @Field("endAddress") String endAddress);

    /**
     * Query parameters go into the URL, unlike the form fields of the POST calls.
     */
    @GET("order/detail")
    Observable<OrderVO> getOrder(@Query("orderUuid") String orderUuid);

    @FormUrlEncoded
    @POST("order/take")
    Observable<OrderVO> takeOrder(@Field("orderUuid") String orderUuid);

    @FormUrlEncoded
    @POST("order/next")
    Observable<OrderVO> nextStatus(@Field("orderUuid") String orderUuid);

    @GET("order/fare")
    Observable<JsonObject> getRealtimeFare(@Query("orderUuid") String orderUuid);

    @FormUrlEncoded
    @POST("order/pay/balance")
    Observable<JsonObject> payByBalance(@Field("orderUuid") String orderUuid);

    /**
     * The reply decodes into WxpayInfo, whose public fields are matched to JSON keys by name.
     */
    @FormUrlEncoded
    @POST("order/pay/wechat")
    Observable<WxpayInfo> payByWeixin(@Field("orderUuid") String orderUuid, @Field("ip") String ip);

    /**
     * The raw reply is reduced to its orderString field by OrderRepository.
     */
    @FormUrlEncoded
    @POST("order/pay/alipay")
    Observable<JsonObject> payByAlipay(@Field("orderUuid") String orderUuid);
}
