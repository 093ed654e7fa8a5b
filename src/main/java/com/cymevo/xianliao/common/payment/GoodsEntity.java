package com.cymevo.xianliao.common.payment;

/**
 * The goods a payment buys.
 */
public class GoodsEntity {
    public int goods_id;
    /**
     * goods_id is numeric and product_id a string; keep both types.
     */
    public String product_id;
}
