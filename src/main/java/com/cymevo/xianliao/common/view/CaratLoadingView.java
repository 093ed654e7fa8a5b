/*
 * A LinearLayout subclass that only forwards its two standard constructors to the parent and adds
 * no behaviour of its own.
 */
package com.cymevo.xianliao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaratLoadingView extends LinearLayout {
	TextView tv_title;
	LinearLayout loading_container;
	
	public CaratLoadingView(Context context) {
		super(context);
	}

	public CaratLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
