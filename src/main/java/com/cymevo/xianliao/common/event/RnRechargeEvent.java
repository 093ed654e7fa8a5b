package com.cymevo.xianliao.common.event;

/**
 * 充值
 */
public class RnRechargeEvent {
}
