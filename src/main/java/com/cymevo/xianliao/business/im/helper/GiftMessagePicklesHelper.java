/*
 * Holds a gift-message key prefix and a static put method taking a server id, a gift id and the
 * recipient's UUID.
 */
package com.cymevo.xianliao.business.im.helper;

public class GiftMessagePicklesHelper {

    private final static String GIFT_MESSAGE_PICKLE_KEY = "GIFT_MESSAGE_PICKLE_KEY_";

    public static void put(String serverId, int giftId, String toUserUUID) {
    }
}
