/*
 * Holds one diamond count, which GiftView reads from the wealth response as the user's balance.
 */
package com.cymevo.xianliao.business.im.entity;

public class DiamondEntity {

    public int diamond = 0;

}
