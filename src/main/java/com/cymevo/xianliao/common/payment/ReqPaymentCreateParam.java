package com.cymevo.xianliao.common.payment;

/**
 * Body of the request that creates a payment order.
 */
public class ReqPaymentCreateParam {
    /**
     * An int, so it reads 0 when never set.
     */
    public int goods_id;
    public String pay_source;
    public String manner;
}
