/*
 * Builds path strings under the app's external files folder for logs and camera captures; nothing
 * here creates the folders, so they must exist before anything is written to them.
 */
package com.ixvovo.application.i4seasonUtil;

import com.ixvovo.application.WDApplication;

import java.io.File;

/**
 * 应用的文件路径
 */
public class AppPathInfo {

    private static String getAppPath() {
        return WDApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getLogPath() {
        return getAppPath() + File.separator + "Log";
    }

    /**
     * 拍照录像的保存目录
     */
    public static String getSaveCameraDataPath() {
        return getAppPath() + File.separator + "CameraData";
    }
}
