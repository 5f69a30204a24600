/*
 * Source contract for fetching the API config reply as an Observable.
 */
package com.syrelio.driver.data.api;

import com.qianxx.network.ApiEntity;

import rx.Observable;

public interface ApiSource {
    Observable<ApiEntity> getApiConfig();
}
