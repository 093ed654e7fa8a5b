/*
 * Plain request body carrying the id of the gift to send and a wish text.
 */
package com.cymevo.xianliao.business.im.param;

public class ReqSendGiftParam {
	public int gift_id;
	public String wish;
}
