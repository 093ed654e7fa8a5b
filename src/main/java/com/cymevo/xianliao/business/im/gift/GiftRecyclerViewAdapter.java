/*
 * Empty class with no members or behavior.
 */
package com.cymevo.xianliao.business.im.gift;

public class GiftRecyclerViewAdapter {

}
