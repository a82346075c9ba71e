/*
 * Shows a text label on each showText call and hides it after a fixed delay. Each new call
 * restarts the delay, so rapid updates keep the label visible until 1.5 s after the last one.
 */
package com.ixvovo.application.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示缩放倍数，1.5 秒后自动隐藏
 */
public class ScaleShowView extends TextView {

	private static final long HIDE_DELAY = 1500;

	private Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public ScaleShowView(Context context) {
		super(context);
	}

	public ScaleShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showText(String text) {
		setText(text);
		setVisibility(VISIBLE);
		// Cancels the pending hide, so an earlier call cannot hide the new text too soon.
		removeCallbacks(mHideRunnable);
		postDelayed(mHideRunnable, HIDE_DELAY);
	}
}
