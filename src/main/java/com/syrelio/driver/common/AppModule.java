/*
 * Supplies the singletons: the application context, one SP, and one Retrofit HostApi whose client
 * rewrites every outgoing request.
 */
package com.syrelio.driver.common;

import android.content.Context;
import android.text.TextUtils;

import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;
import com.syrelio.driver.api.ApiConfig;
import com.syrelio.driver.api.HostApi;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {
    private final Context mContext;

    public AppModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mContext;
    }

    @Provides
    @Singleton
    SP provideSP() {
        return new SP(mContext);
    }

    @Provides
    @Singleton
    HostApi provideHostApi(SP sp) {
        // Runs per request, so a host changed through ApiConfig takes effect on the next call; the
        // scheme, host and port are replaced while the path and query stay.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // ApiConfig must hold a full http or https URL by now, since HttpUrl.get throws on
            // anything else.
            HttpUrl host = HttpUrl.get(ApiConfig.getHost());
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .scheme(host.scheme()).host(host.host()).port(host.port()).build();
            Request.Builder builder = request.newBuilder().url(url);
            // The token is read fresh each time, so login and clearToken apply without rebuilding
            // the client; an empty token sends no header.
            String token = RetrofitRequestTool.getToken(sp);
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            return chain.proceed(builder.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HostApi.class);
    }
}
