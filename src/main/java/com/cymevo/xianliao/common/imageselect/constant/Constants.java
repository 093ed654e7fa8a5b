/*
 * Key strings and a result code shared by the image selection code; RESULT_CODE is 0x12, which is
 * 18 in decimal.
 */
package com.cymevo.xianliao.common.imageselect.constant;

public interface Constants{
	//可以选择的最大数目
	String MAX_SELECT_COUNT = "max_select_count";
	//选择的模式
	String IS_SINGLE = "is_single";
	//确认标志
	String IS_CONFIRM = "is_confirm";
	String POSITION = "position";

	String NEED_CROP = "NEED_CROP";
	String SIZE_SCALE = "SIZE_SCALE";
	//返回的结果码
	int RESULT_CODE = 0x12;
}
