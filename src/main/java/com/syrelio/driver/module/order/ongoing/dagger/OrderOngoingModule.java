/*
 * Supplies the View passed in at construction, so OrderOngoingPresenter's @Inject constructor can
 * receive the screen that built the component.
 */
package com.syrelio.driver.module.order.ongoing.dagger;

import com.syrelio.driver.module.order.ongoing.OrderOngoingContract;

import dagger.Module;
import dagger.Provides;

@Module
public class OrderOngoingModule {
    private final OrderOngoingContract.View mView;

    public OrderOngoingModule(OrderOngoingContract.View view) {
        mView = view;
    }

    @Provides
    OrderOngoingContract.View provideView() {
        return mView;
    }
}
