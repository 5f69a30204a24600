/*
 * Payment outcome posted by the pay utilities and read by OrderPayPresenter.
 */
package com.syrelio.driver.module.pay;

public class PayEvent {
    public final boolean paid;

    public PayEvent(boolean paid) {
        this.paid = paid;
    }
}
