package com.cymevo.xianliao.common.payment;

/**
 * A created order: its id and the order string handed to the payment SDK.
 */
public class PaymentCreateEntity {
    public String order_id;
    /**
     * Unset fields stay null.
     */
    public String order_info;
}
