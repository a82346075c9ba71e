/*
 * Writes a Bitmap to the given path as a JPEG at quality 100 and reports success as a boolean.
 */
package com.ixvovo.application.i4seasonUtil;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把图片保存为JPEG文件
     */
    public static boolean bytesToImageBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Returns whatever compress reports; a path whose folder doesn't exist throws when the
            // stream is opened, and the method then returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
