/*
 * Plain request body whose single public int field, accept, is set and read directly.
 */
package com.cymevo.xianliao.business.im.param;

/**
 * 接收礼物Param
 */

public class ReqGiftReceiverParam {

	public int accept;
}
