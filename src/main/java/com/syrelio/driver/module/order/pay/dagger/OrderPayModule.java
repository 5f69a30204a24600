/*
 * Supplies the View given at construction to OrderPayPresenter's @Inject constructor, so the
 * presenter talks to the screen that built the module.
 */
package com.syrelio.driver.module.order.pay.dagger;

import com.syrelio.driver.module.order.pay.OrderPayContract;

import dagger.Module;
import dagger.Provides;

@Module
public class OrderPayModule {
    private final OrderPayContract.View mView;

    public OrderPayModule(OrderPayContract.View view) {
        mView = view;
    }

    @Provides
    OrderPayContract.View provideView() {
        return mView;
    }
}
