/*
 * A clickable FrameLayout base for custom views. Subclasses call setContentView to inflate a
 * layout into themselves, and may override the empty init and refresh hooks.
 */
package com.cymevo.xianliao.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class IngKeeBaseView extends FrameLayout {
	protected LayoutInflater mInflater;

	@SuppressLint("NewApi")
	public IngKeeBaseView(Context context) {
		super(context);
		construct();
	}

	public IngKeeBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		construct();
	}

	private void construct() {
		// Being clickable makes this view consume touches, so they do not reach views behind it.
		setClickable(true);
	}

	public void init() {
	}

	/**
	 * 初始化布局并设置布局
	 */
	protected void setContentView(int contentRes) {
		// mInflater stays null until this runs, so subclasses that use it must call setContentView
		// first.
		mInflater = LayoutInflater.from(getContext());

		try {
			mInflater.inflate(contentRes, this, true);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	public void refresh() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}



}
