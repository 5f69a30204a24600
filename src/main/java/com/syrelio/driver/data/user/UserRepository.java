/*
 * Singleton user gateway over HostApi and SP: most methods pass the call's Observable through,
 * some map the reply to one field, and login and logout also update stored state when a reply
 * arrives. That state is the account, the driver type and the token in preferences, plus one
 * in-memory copy of a first-login reply.
 */
package com.syrelio.driver.data.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;
import com.syrelio.driver.api.HostApi;
import com.syrelio.driver.data.entity.GovernEntity;
import com.syrelio.driver.module.vo.MineVO;
import com.syrelio.driver.module.vo.WithdrawalVO;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class UserRepository {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_DRIVER_TYPE = "driver_type";

    private final HostApi mHostApi;
    private final SP mSP;
    /**
     * Held only in memory, so it is lost when the process restarts.
     */
    private JsonObject mTempDriverEntity;

    @Inject
    public UserRepository(HostApi hostApi, SP sp) {
        mHostApi = hostApi;
        mSP = sp;
    }

    public Observable<JsonObject> login(String phone, String password) {
        // doOnNext runs only on a successful reply and before subscribers see it, so the state is
        // saved before the caller reacts.
        return mHostApi.login(phone, password).doOnNext(driver -> {
            mSP.putString(KEY_ACCOUNT, phone);
            mSP.putInt(KEY_DRIVER_TYPE, driver.get("driverType").getAsInt());
            // On a first login the whole reply is kept in memory and no token is saved, so
            // requests go out without a token header.
            if (driver.get("isFirst").getAsBoolean()) {
                mTempDriverEntity = driver;
            } else {
                // Clearing the old copy stops getTempDriverEntity from returning a stale
                // first-login reply.
                mTempDriverEntity = null;
                RetrofitRequestTool.saveToken(mSP, driver.get("token").getAsString());
            }
        });
    }

    public Observable<JsonObject> logout() {
        // The token is cleared only when the server answers; a failed logout leaves it stored.
        return mHostApi.logout().doOnNext(result -> clearToken());
    }

    public void clearToken() {
        // AppModule's interceptor skips an empty token, so later requests carry no token header.
        RetrofitRequestTool.saveToken(mSP, "");
    }

    public String getAccount() {
        return mSP.getString(KEY_ACCOUNT);
    }

    public int getDriverType() {
        // Returns 1 until a login has stored the type.
        return mSP.getInt(KEY_DRIVER_TYPE, 1);
    }

    public JsonObject getTempDriverEntity() {
        return mTempDriverEntity;
    }

    public Observable<JsonObject> sendCode(String phone) {
        return mHostApi.sendCode(phone);
    }

    public Observable<JsonObject> resetPwd(String phone, String code, String idCard, String password, int driverType) {
        return mHostApi.resetPwd(phone, code, idCard, password, driverType);
    }

    public Observable<JsonObject> changePwd(String newPassword, String oldPassword) {
        return mHostApi.changePwd(newPassword, oldPassword);
    }

    public Observable<String> getAgreementUrl() {
        // Keeps only the url field of the reply.
        return mHostApi.getAgreement().map(config -> config.get("url").getAsString());
    }

    public Observable<MineVO> getMineInfo() {
        return mHostApi.getMineInfo();
    }

    public Observable<WithdrawalVO> getWithdrawalInfo() {
        return mHostApi.getWithdrawalInfo();
    }

    public Observable<GovernEntity.MessageBean> getUnreadMessage() {
        return mHostApi.getUnreadMessage();
    }

    public Observable<GovernEntity.InviteBean> getInvite() {
        return mHostApi.getInvite();
    }

    public Observable<JsonObject> withdrawal(String amount, String account, int collectType, String password) {
        return mHostApi.withdrawal(amount, account, collectType, password);
    }

    public Observable<JsonArray> getWithdrawalRecords() {
        return mHostApi.getWithdrawalRecords();
    }

    public Observable<JsonObject> onDuty() {
        return mHostApi.onDuty();
    }

    public Observable<JsonObject> offDuty() {
        return mHostApi.offDuty();
    }

    public Observable<Boolean> isOnDuty() {
        // Maps the status reply to its onDuty flag.
        return mHostApi.getDutyStatus().map(status -> status.get("onDuty").getAsBoolean());
    }

    public Observable<JsonObject> getSetting() {
        return mHostApi.getSetting();
    }

    public Observable<JsonObject> saveSetting(int remindType, String startAddress, String endAddress) {
        return mHostApi.saveSetting(remindType, startAddress, endAddress);
    }
}
