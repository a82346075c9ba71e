/*
 * Singleton that asks the system media scanner to index one file so that galleries can show it;
 * the scan runs asynchronously, and with no callback the caller is not told when it finishes.
 */
package com.ixvovo.application.i4seasonUtil.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 通知系统媒体库
 */
public class OperateLocalMedia {

    private static OperateLocalMedia instance = new OperateLocalMedia();

    public static OperateLocalMedia getInstance() {
        return instance;
    }

    /**
     * 让媒体库扫描一个新文件
     */
    public void updateMediaSqlite(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
