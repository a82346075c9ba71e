/*
 * Draws a horizontal slider as a grey track, a coloured filled part and a white round thumb whose
 * radius is half the view height. Progress is an int from 0 to max. setProgress clamps it without
 * a callback; dragging, when enabled, maps the touch x onto the track and reports each new value
 * to the listener as a decimal string.
 */
package com.ixvovo.application.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向滑动条（轨道 + 滑块），拖动时以十进制字符串回调进度 0..max
 */
public class ProgressBarView extends View {

	public interface onProgressChangeLisener {
		void onProgressChange(String progress);
	}

	private onProgressChangeLisener mOnProgressChangeLisener;
	/**
	 * Off by default: until it is enabled, touches go to the normal View handling and the value
	 * does not move.
	 */
	private boolean mDraggingEnabled = false;
	private int mMax = 100;
	private int mProgress = 0;

	private Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressBarView(Context context) {
		this(context, null);
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTrackPaint.setColor(Color.GRAY);
		mTrackPaint.setStrokeWidth(4 * density);
		mProgressPaint.setColor(0xFF2196F3);
		mProgressPaint.setStrokeWidth(4 * density);
		mThumbPaint.setColor(Color.WHITE);
	}

	public void setOnProgressChangeLisener(onProgressChangeLisener lisener) {
		mOnProgressChangeLisener = lisener;
	}

	public void setDraggingEnabled(boolean draggingEnabled) {
		mDraggingEnabled = draggingEnabled;
	}

	public void setMax(int max) {
		// Only max changes here; mProgress keeps its current value.
		mMax = max;
		invalidate();
	}

	/** 设置进度，不回调 */
	public void setProgress(int progress) {
		// Example: with max 100, -5 becomes 0 and 130 becomes 100.
		mProgress = Math.max(0, Math.min(mMax, progress));
		invalidate();
	}

	/** 滑块半径，轨道两端各留出一个半径 */
	private float getThumbRadius() {
		return getHeight() / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getThumbRadius();
		float cy = getHeight() / 2f;
		// The track runs from one radius in to width minus one radius, so the thumb never clips at
		// either end.
		float start = radius;
		float end = getWidth() - radius;
		// Example: width 220, height 20, max 100 and progress 50 give radius 10, a track from 10
		// to 210 and the thumb at 110; a max of 0 or less puts the thumb at the start.
		float thumbX = start + (end - start) * (mMax > 0 ? (float) mProgress / mMax : 0);
		canvas.drawLine(start, cy, end, cy, mTrackPaint);
		canvas.drawLine(start, cy, thumbX, cy, mProgressPaint);
		canvas.drawCircle(thumbX, cy, radius, mThumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mDraggingEnabled) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				float radius = getThumbRadius();
				float length = getWidth() - 2 * radius;
				// A track of zero or negative length, when the view is narrower than the thumb,
				// maps every touch to 0.
				float ratio = length > 0 ? (event.getX() - radius) / length : 0;
				// Clamped to 0..1 and then rounded: with the numbers above, x 120 gives ratio 0.55
				// and progress 55.
				int progress = Math.round(Math.max(0, Math.min(1, ratio)) * mMax);
				// The listener is called only on a change, so a drag that stays within one step
				// sends nothing.
				if (progress != mProgress) {
					mProgress = progress;
					invalidate();
					if (mOnProgressChangeLisener != null) {
						mOnProgressChangeLisener.onProgressChange(String.valueOf(progress));
					}
				}
				return true;
			default:
				// Up and other actions are consumed too, so the gesture stays with this view.
				return true;
		}
	}
}
