package com.cymevo.xianliao.common.event;

/**
 * 余额不足
 */
public class RnNoBalanceEvent {
}
