/*
 * Fetches remote endpoint configuration for selected project flavors and copies its api and push
 * addresses into AppConfig.HOST, AppConfig.WS and ApiConfig. The work in doOnNext runs only when a
 * caller subscribes. Projects matching neither name get an empty Observable, and the config from
 * initConfig stays in place.
 */
package com.syrelio.driver.data.api;

import android.content.Context;

import com.qianxx.network.ApiEntity;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.api.ApiConfig;
import com.syrelio.driver.api.HostApi;
import com.syrelio.driver.common.AppConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class ApiRepository implements ApiSource {

    private final HostApi mHostApi;

    /**
     * Set only inside getApiConfig. Once set, the field keeps its value across later calls on this
     * singleton.
     */
    private String apiPath;

    @Inject
    Context mContext;

    @Inject
    public ApiRepository(HostApi urlApi) {
        mHostApi = urlApi;
    }

    @Override
    public Observable<ApiEntity> getApiConfig() {

        // The first check is a substring test and the second an exact match. With FLAVOR_project
        // "MeiTianTaxi", both fail.
        if (BuildConfig.FLAVOR_project.contains("Q201612YueYue")) {
            apiPath = "yycx/" + (BuildConfig.DEBUG ? "test" : "pro");
        }

        if (BuildConfig.FLAVOR_project.equals("Q201705XuanXuan")) {
            apiPath = "xxcx/test";
        }

        // When no project matched, the Observable completes without emitting, so HOST and WS keep
        // their values.
        if (apiPath == null) {
            return Observable.empty();
        }

        // The filter drops entities that have no property sources, so the get(0) calls below
        // always find an element.
        return mHostApi.getApiConfig(apiPath)
                .filter(apiEntity -> !apiEntity.getPropertySources().isEmpty())
                .doOnNext(apiEntity -> {
                    String api = apiEntity.getPropertySources().get(0).getSource().getApi();
                    String push = apiEntity.getPropertySources().get(0).getSource().getPush();
                    // A null api or push keeps the current AppConfig value instead of clearing it.
                    if (api != null) {
                        AppConfig.HOST = api;
                    }

                    if (push != null) {
                        AppConfig.WS = push;
                    }

                    // Runs even when api was null, so ApiConfig then gets the HOST value that was
                    // already there.
                    ApiConfig.setHost(AppConfig.HOST);
                });
    }
}
