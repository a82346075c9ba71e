/*
 * Draws its image through its own matrix. A reset scales the drawable to fit inside the view,
 * centres it and applies the subclass's initial scale. Zoom steps scale about the view centre in
 * tenths, kept between 1.0 and 2.0 of that fitted size. A new bitmap of the same size keeps the
 * current matrix, so live frames do not undo a zoom, while a new bitmap size or a view resize
 * resets it.
 */
package com.ixvovo.application.homepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示实时画面的 ImageView：图片先居中适配（fit-centre），
 * 之后同尺寸的新帧保留用户的旋转/缩放；图片或控件尺寸变化时重新适配。
 */
public class TransformativeImageView extends ImageView {

	private static final float SCALE_STEP = 0.1f;
	private static final float MIN_SCALE_FACTOR = 1.0f;
	private static final float MAX_SCALE_FACTOR = 2.0f;

	/** 当前变换矩阵 */
	protected Matrix mMatrix = new Matrix();
	/** 相对适配大小的缩放倍数，适配时为 1.0 */
	private float mScaleFactorValue = 1.0f;
	/**
	 * Size of the last fitted bitmap; both start at 0, so the first non-null bitmap always
	 * triggers a fit.
	 */
	private int mBitmapWidth;
	private int mBitmapHeight;

	public TransformativeImageView(Context context) {
		this(context, null);
	}

	public TransformativeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX makes the view draw through setImageMatrix, and every method here depends on
		// that.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// 第一帧或尺寸变化时重新适配，否则保留当前矩阵
		if (bm != null && (bm.getWidth() != mBitmapWidth || bm.getHeight() != mBitmapHeight)) {
			mBitmapWidth = bm.getWidth();
			mBitmapHeight = bm.getHeight();
			initImgPositionAndSize();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A resize discards any zoom, because the fit depends on the view size.
		initImgPositionAndSize();
	}

	/** 适配时的缩放（相对 fit-centre），子类可改 */
	protected float getInitScale() {
		return 1.0f;
	}

	/**
	 * 复位：居中适配，倍数 1.0，无旋转
	 */
	public void initImgPositionAndSize() {
		mMatrix.reset();
		mScaleFactorValue = 1.0f;
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// With no drawable, or before layout, the matrix stays identity; onSizeChanged fits the
		// image once the view has a size.
		if (drawable != null && viewWidth > 0 && viewHeight > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			float dw = drawable.getIntrinsicWidth();
			float dh = drawable.getIntrinsicHeight();
			// Example: a 1080x720 view and a 640x480 image give min(1.6875, 1.5) = 1.5, so the
			// image is drawn 960x720 and shifted right by 60.
			float scale = Math.min(viewWidth / dw, viewHeight / dh) * getInitScale();
			mMatrix.postScale(scale, scale);
			mMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
		}
		setImageMatrix(mMatrix);
	}

	/**
	 * 以控件中心缩小(true)或放大(false)一级，倍数限制在 [1.0, 2.0]
	 */
	public void changeSmallOrBig(boolean isSmall) {
		float target = mScaleFactorValue + (isSmall ? -SCALE_STEP : SCALE_STEP);
		// Rounds to one decimal so repeated 0.1 steps do not drift; for example 1.2999 becomes
		// 1.3.
		target = Math.round(target * 10) / 10f;
		target = Math.max(MIN_SCALE_FACTOR, Math.min(MAX_SCALE_FACTOR, target));
		// Scales by the ratio to the new factor, on top of the existing matrix. Example: 1.2 to
		// 1.3 posts about 1.0833; at the 2.0 cap the ratio is 1 and nothing changes.
		float ratio = target / mScaleFactorValue;
		mMatrix.postScale(ratio, ratio, getWidth() / 2f, getHeight() / 2f);
		mScaleFactorValue = target;
		setImageMatrix(mMatrix);
	}

	public Matrix getmMatrix() {
		// Returns the live field, so changes made to it affect this view's working matrix.
		return mMatrix;
	}

	/** 图片经矩阵变换后的区域 */
	public RectF getmImageRect() {
		RectF rect = new RectF();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			// Maps the drawable bounds through the current matrix to give its box in view
			// coordinates; the box stays empty when there is no drawable.
			mMatrix.mapRect(rect);
		}
		return rect;
	}

	public float getmScaleFactorValue() {
		return mScaleFactorValue;
	}
}
