/*
 * Turns a sideways swipe across this bar into one scrollChange callback per gesture, and a tap on
 * the Reset label it builds on its right edge into onButtonClick. trackSwipe runs for events
 * reaching both onInterceptTouchEvent and onTouchEvent, and mDownX and mIsScrolled carry one
 * gesture's state from ACTION_DOWN onwards. setmIsEnable mutes both callbacks, but swipes are
 * still detected and intercepted.
 */
package com.ixvovo.application.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 旋转条：横向滑动回调 scrollChange（每次手势一次），右端的复位按钮回调 onButtonClick
 */
public class UpglideActionRelative extends RelativeLayout {

	public interface OnButtonClickListener {
		void scrollChange();

		void onButtonClick();
	}

	/**
	 * Null until setOnButtonClickListener is called; both callbacks check it, so events before
	 * then are dropped.
	 */
	private OnButtonClickListener mOnButtonClickListener;
	private boolean mIsEnable = true;
	private int mTouchSlop;
	private float mDownX;
	/** 本次手势是否已判定为滑动 */
	private boolean mIsScrolled;

	public UpglideActionRelative(Context context) {
		this(context, null);
	}

	public UpglideActionRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		// How far in pixels a finger may drift before it counts as a swipe; the value depends on
		// the device.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 10 dp converted to pixels and truncated: at density 3.0 this gives 30 px of padding on
		// each side.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		TextView resetButton = new TextView(context);
		resetButton.setText("Reset");
		resetButton.setTextColor(Color.WHITE);
		resetButton.setBackgroundColor(0xFF2196F3);
		resetButton.setGravity(Gravity.CENTER);
		resetButton.setPadding(padding, 0, padding, 0);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		addView(resetButton, params);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsEnable && mOnButtonClickListener != null) {
					mOnButtonClickListener.onButtonClick();
				}
			}
		});
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}

	public void setmIsEnable(boolean isEnable) {
		mIsEnable = isEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Sees the ACTION_DOWN of every gesture and the later events while the Reset label holds
		// the touch; once the slop is crossed, returning true sends ACTION_CANCEL to the label and
		// routes the rest of the gesture to onTouchEvent.
		trackSwipe(ev);
		// 判定为滑动后拦截，按钮不再收到点击
		return mIsScrolled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps a gesture that began off the label, whose moves then come only
		// here; because mIsScrolled is already true after the first crossing, scrollChange is not
		// called again.
		trackSwipe(event);
		return true;
	}

	private void trackSwipe(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mIsScrolled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsScrolled && Math.abs(event.getX() - mDownX) > mTouchSlop) {
					mIsScrolled = true;
					if (mIsEnable && mOnButtonClickListener != null) {
						mOnButtonClickListener.scrollChange();
					}
				}
				break;
			default:
				break;
		}
	}
}
