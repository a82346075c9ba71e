/*
 * Lays an overlay over the activity's content area, filled with the background paint, with a hole
 * cut over a target view and a custom guide view placed beside it. show adds the overlay once and
 * watches global layout; when the target's rectangle moves, it requests a new layout, which
 * recomputes the hole and the guide area. Drawing uses an even-odd path, so the inner rectangle or
 * circle stays unpainted. Builder has to set a target before the first layout.
 */
package com.ixvovo.application.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 引导层：全屏铺一层背景色，目标控件处留出矩形或圆形的洞，
 * 自定义引导视图放在目标旁边，点击视图设置同一个点击监听。
 */
public class GuideView extends FrameLayout {

	/** 引导视图相对目标的位置 */
	public enum Direction {
		BOTTOM_HIDE, TOP_HIDE, LEFT_BOTTOM
	}

	/** 洞的形状 */
	public enum MyShape {
		RECTANGULAR, CIRCULAR
	}

	private View mTargetView;
	private View mCustomGuideView;
	private Direction mDirection = Direction.BOTTOM_HIDE;
	private MyShape mShape = MyShape.RECTANGULAR;
	private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mBgPath = new Path();
	/** 目标在本视图中的区域 */
	private Rect mTargetRect = new Rect();

	/** 目标位置变化时重新布局 */
	private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (!mTargetRect.equals(findTargetRect())) {
				requestLayout();
			}
		}
	};

	public GuideView(Context context) {
		super(context);
		// ViewGroups skip onDraw by default; this turns the background drawing on.
		setWillNotDraw(false);
		// 拦截引导层下方的点击
		setClickable(true);
	}

	public void show() {
		if (getParent() == null) {
			// The overlay's context must be an Activity, and it is added to that activity's
			// content view.
			ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
			content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// The listener is registered only when the overlay is added, so repeated show calls do
			// not stack listeners.
			getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
		}
	}

	public void hide() {
		if (getParent() != null) {
			// The listener is removed while the view is still attached to the window.
			getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/**
	 * Subtracts the two views' window positions to get the target's place in the overlay. Example:
	 * a target at (100, 300) and the overlay at (0, 80) give left 100 and top 220.
	 */
	private Rect findTargetRect() {
		int[] target = new int[2];
		int[] self = new int[2];
		// A target must be set before this runs.
		mTargetView.getLocationInWindow(target);
		getLocationInWindow(self);
		int left = target[0] - self[0];
		int top = target[1] - self[1];
		return new Rect(left, top, left + mTargetView.getWidth(), top + mTargetView.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Recomputed on every layout pass; onDraw uses this rectangle for the hole.
		mTargetRect = findTargetRect();
		int width = right - left;
		int height = bottom - top;
		Rect area;
		// TOP_HIDE uses the full width above the target.
		if (mDirection == Direction.TOP_HIDE) {
			area = new Rect(0, 0, width, mTargetRect.top);
		} else if (mDirection == Direction.LEFT_BOTTOM) {
			// LEFT_BOTTOM uses the area below the target, from the left edge to the target's right
			// edge.
			area = new Rect(0, mTargetRect.bottom, mTargetRect.right, height);
		} else {
			// BOTTOM_HIDE, the default, uses the full width below the target.
			area = new Rect(0, mTargetRect.bottom, width, height);
		}
		if (mCustomGuideView != null) {
			// The guide view is measured exactly to the area; max guards against a negative size
			// when the target lies outside the overlay.
			mCustomGuideView.measure(
					MeasureSpec.makeMeasureSpec(Math.max(0, area.width()), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, area.height()), MeasureSpec.EXACTLY));
			mCustomGuideView.layout(area.left, area.top, area.left + mCustomGuideView.getMeasuredWidth(),
					area.top + mCustomGuideView.getMeasuredHeight());
		}
		// Redraws, so the hole follows the new target rectangle.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mBgPath.reset();
		// The even-odd fill leaves the overlap of the full rectangle and the inner shape
		// unpainted, and that overlap is the hole.
		mBgPath.setFillType(Path.FillType.EVEN_ODD);
		mBgPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (mShape == MyShape.CIRCULAR) {
			// The circle's diameter equals the target's longer side, so the target's corners can
			// fall outside the circle.
			float radius = Math.max(mTargetRect.width(), mTargetRect.height()) / 2f;
			mBgPath.addCircle(mTargetRect.exactCenterX(), mTargetRect.exactCenterY(), radius, Path.Direction.CW);
		} else {
			mBgPath.addRect(mTargetRect.left, mTargetRect.top, mTargetRect.right, mTargetRect.bottom,
					Path.Direction.CW);
		}
		canvas.drawPath(mBgPath, mBgPaint);
	}

	public static class Builder {
		private GuideView mGuideView;
		private View[] mClickViews = new View[0];

		private Builder(Context context) {
			mGuideView = new GuideView(context);
		}

		public static Builder newInstance(Context context) {
			return new Builder(context);
		}

		public Builder setTargetView(View targetView) {
			mGuideView.mTargetView = targetView;
			return this;
		}

		public Builder setCustomGuideView(View customGuideView) {
			mGuideView.mCustomGuideView = customGuideView;
			// The guide view becomes a child of the overlay and is placed during onLayout.
			mGuideView.addView(customGuideView);
			return this;
		}

		public Builder setClickView(View... views) {
			// Replaces any earlier set; the views get the listener only when
			// setOnClickViewListener runs.
			mClickViews = views;
			return this;
		}

		public Builder setDirction(Direction direction) {
			mGuideView.mDirection = direction;
			return this;
		}

		public Builder setShape(MyShape shape) {
			mGuideView.mShape = shape;
			return this;
		}

		public Builder setBgColor(int color) {
			mGuideView.mBgPaint.setColor(color);
			return this;
		}

		/** 设置点击监听并返回建好的引导层 */
		public GuideView setOnClickViewListener(View.OnClickListener listener) {
			// The Builder still refers to the same overlay afterwards, so later Builder calls keep
			// changing it.
			for (View view : mClickViews) {
				view.setOnClickListener(listener);
			}
			return mGuideView;
		}
	}
}
