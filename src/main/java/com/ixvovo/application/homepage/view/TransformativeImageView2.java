/*
 * Adds a mode switch to the matrix image view: while the mode is on, each fit is multiplied by the
 * static INIT_SCALE_FACTOR. Toggling the mode fits the image again at once and discards any zoom.
 */
package com.ixvovo.application.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 陀螺仪模式的画面：适配/复位时放大 INIT_SCALE_FACTOR 倍，
 * 使旋转后的画面仍铺满控件（倍数仍相对该大小计为 1.0）。
 */
public class TransformativeImageView2 extends TransformativeImageView {

	/** 陀螺仪模式下的初始放大倍数 */
	public static float INIT_SCALE_FACTOR = 1.0f;

	private boolean mIsTuoluoyi = false;

	public TransformativeImageView2(Context context) {
		this(context, null);
	}

	public TransformativeImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmIsTuoluoyi(boolean isTuoluoyi) {
		mIsTuoluoyi = isTuoluoyi;
		initImgPositionAndSize();
	}

	@Override
	protected float getInitScale() {
		// The factor is static, so every instance in this mode uses the same value; it starts at
		// 1.0.
		return mIsTuoluoyi ? INIT_SCALE_FACTOR : 1.0f;
	}
}
