/*
 * Vertical LinearLayout base for settings content; it creates the inflater once from the
 * constructor's context and gives it to subclasses through getInflater.
 */
package com.ixvovo.application.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 设置页中间区域的基类：纵向 LinearLayout，子类用 getInflater() 填充自己的布局
 */
public class CenterView extends LinearLayout {

	private LayoutInflater mInflater;

	public CenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mInflater = LayoutInflater.from(context);
	}

	protected LayoutInflater getInflater() {
		return mInflater;
	}
}
