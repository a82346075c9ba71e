/*
 * Bitmap helpers that decode bytes, turn portrait images into landscape ones and scale to an exact
 * size.
 */
package com.ixvovo.application.pdfmake.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片处理
 */
public class ImgUtil {

    public static Bitmap byteToBitmap(byte[] data) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 竖图转为横图（旋转90度），横图原样返回
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        // Square and landscape bitmaps come back as the same object; a 1080 x 1920 bitmap becomes
        // a new 1920 x 1080 one.
        if (bitmap.getHeight() <= bitmap.getWidth()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 缩放到指定大小，不回收原图
     */
    public static Bitmap zoomBitmapNoRecyled(Bitmap bitmap, int width, int height) {
        // The aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
