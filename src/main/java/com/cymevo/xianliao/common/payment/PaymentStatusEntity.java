package com.cymevo.xianliao.common.payment;

/**
 * State of an order: 0 pending, 1 paid, 2 failed.
 */
public class PaymentStatusEntity {
    /**
     * Holds one of the three codes above; nothing here keeps it in that range.
     */
    public int state;
}
