/*
 * Builds the process-wide Dagger component on start, after AppConfig is initialised and its host
 * is copied into ApiConfig so requests have a host. getAppComponent returns null before onCreate
 * has run.
 */
package com.syrelio.driver.common;

import com.syrelio.driver.api.ApiConfig;

public class Application extends android.app.Application {

    private static AppComponent sAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.initConfig(getResources());
        ApiConfig.setHost(AppConfig.HOST);
        sAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }
}
