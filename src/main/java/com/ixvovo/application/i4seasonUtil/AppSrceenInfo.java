/*
 * Process-wide singleton that keeps the screen's shortest side in dp for the phone-or-tablet
 * check; until initScreenPixValue has run, the value is 0 and isPhoneVersion reports a phone.
 */
package com.ixvovo.application.i4seasonUtil;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class AppSrceenInfo {

    private static AppSrceenInfo instance = new AppSrceenInfo();

    /** 屏幕最短边（dp） */
    private float mSmallestWidthDp;

    public static AppSrceenInfo getInstance() {
        return instance;
    }

    public void initScreenPixValue(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 x 2340 px at density 2.625 gives 1080 / 2.625 ≈ 411 dp, which is below
        // 600.
        mSmallestWidthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
    }

    /**
     * 最短边小于600dp为手机，否则为平板
     */
    public boolean isPhoneVersion() {
        return mSmallestWidthDp < 600;
    }

    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
