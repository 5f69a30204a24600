package com.syrelio.driver.module.pay;

/**
 * The answer of a third-party payment.
 */
public class PayEvent {
    public final boolean paid;

    public PayEvent(boolean paid) {
        this.paid = paid;
    }
}
