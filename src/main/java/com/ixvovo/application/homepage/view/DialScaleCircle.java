/*
 * Draws a rotary dial: touch drags turn a ring of ticks around the centre while a red pointer
 * stays fixed at the top. Each move turns the touch point into an angle about the centre, adds the
 * shortest signed step to the running angle and redraws. When the whole-degree value changes, the
 * listener gets the new value and the change since the last report. setmIsRecover sets both back
 * to zero, but only at the next draw.
 */
package com.ixvovo.application.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 旋转刻度盘：一圈刻度加顶部指针，手指绕圆心拖动即转动。
 * progress 为刻度盘的角度（整度），changeProgress 为距上次回调的变化量。
 */
public class DialScaleCircle extends View {

	public interface OnProgressChangeListener {
		void onProgressChange(int progress, int changeProgress);
	}

	private OnProgressChangeListener mChangeListener;
	/** 下次绘制时回到 0 */
	private boolean mIsRecover = false;
	/** 刻度盘当前角度 */
	private float mAngle = 0;
	/** 上次回调的角度 */
	private int mLastProgress = 0;
	/** 上一个触摸点相对圆心的角度 */
	private float mLastTouchAngle;

	private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPointerPath = new Path();

	public DialScaleCircle(Context context) {
		this(context, null);
	}

	public DialScaleCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBgPaint.setColor(0x99000000);
		mTickPaint.setColor(Color.WHITE);
		// The tick width is 2 dp converted to pixels.
		mTickPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mPointerPaint.setColor(Color.RED);
	}

	public void setChangeListener(OnProgressChangeListener listener) {
		mChangeListener = listener;
	}

	public void setmIsRecover(boolean isRecover) {
		mIsRecover = isRecover;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The reset happens here, not in the setter, so it waits for the next draw; something has
		// to trigger a redraw for it to take effect.
		if (mIsRecover) {
			mAngle = 0;
			mLastProgress = 0;
			mIsRecover = false;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius fits the smaller half-side, so the dial stays circular in a view that is not
		// square.
		float radius = Math.min(cx, cy);
		canvas.drawCircle(cx, cy, radius, mBgPaint);
		// 刻度随角度转动，每 30 度一个长刻度
		canvas.save();
		canvas.rotate(mAngle, cx, cy);
		// Draws 72 ticks, one every 5 degrees; every sixth one (0, 30, 60 and so on) is twice as
		// long.
		for (int degree = 0; degree < 360; degree += 5) {
			float length = radius * (degree % 30 == 0 ? 0.2f : 0.1f);
			// Each tick runs inward from the rim at the top; rotating the canvas after each one
			// spreads the ticks around the dial.
			canvas.drawLine(cx, cy - radius, cx, cy - radius + length, mTickPaint);
			canvas.rotate(5, cx, cy);
		}
		// Restores the unrotated canvas, so the pointer below stays fixed.
		canvas.restore();
		// 固定在顶部的指针
		float size = radius * 0.12f;
		mPointerPath.reset();
		mPointerPath.moveTo(cx - size, cy - radius);
		mPointerPath.lineTo(cx + size, cy - radius);
		mPointerPath.lineTo(cx, cy - radius + size * 2);
		mPointerPath.close();
		canvas.drawPath(mPointerPath, mPointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// atan2 gives an angle from -180 to 180 degrees from the positive x axis; y grows
		// downward, so clockwise drags increase it.
		float touchAngle = (float) Math.toDegrees(Math.atan2(
				event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touch down only records the start angle, so the dial does not jump to the
				// finger.
				mLastTouchAngle = touchAngle;
				return true;
			case MotionEvent.ACTION_MOVE:
				float delta = touchAngle - mLastTouchAngle;
				// 跨过 ±180 度时取最短方向
				if (delta > 180) {
					// Example: moving from 170 to -175 gives a raw delta of -345, which becomes
					// +15, a short clockwise step instead of a near full turn.
					delta -= 360;
				} else if (delta < -180) {
					delta += 360;
				}
				mLastTouchAngle = touchAngle;
				// mAngle has no bounds, so several turns add up past 360.
				mAngle += delta;
				invalidate();
				// The cast truncates toward zero: 12.7 gives 12 and -0.5 gives 0.
				int progress = (int) mAngle;
				int changeProgress = progress - mLastProgress;
				// Moves within the same whole degree report nothing; fractional steps are reported
				// once they add up across a degree boundary.
				if (changeProgress != 0) {
					mLastProgress = progress;
					if (mChangeListener != null) {
						mChangeListener.onProgressChange(progress, changeProgress);
					}
				}
				return true;
			default:
				// Up and all other actions fall through to the default View handling.
				return super.onTouchEvent(event);
		}
	}
}
