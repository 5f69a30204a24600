/*
 * Supplies the View given at construction; OrderSettingPresenter later casts it to a Fragment, so
 * the object passed here must be one.
 */
package com.syrelio.driver.module.order.setting.dagger;

import com.syrelio.driver.module.order.setting.OrderSettingContract;

import dagger.Module;
import dagger.Provides;

@Module
public class OrderSettingModule {
    private final OrderSettingContract.View mView;

    public OrderSettingModule(OrderSettingContract.View view) {
        mView = view;
    }

    @Provides
    OrderSettingContract.View provideView() {
        return mView;
    }
}
