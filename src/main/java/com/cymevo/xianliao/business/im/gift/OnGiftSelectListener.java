/*
 * Callback through which a gift list reports the gift the user picked; GiftView stores it as the
 * gift to send.
 */
package com.cymevo.xianliao.business.im.gift;

import com.cymevo.xianliao.business.im.entity.GiftEntity;

public interface OnGiftSelectListener {

    void onGiftSelct(GiftEntity entity);

}
