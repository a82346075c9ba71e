// Stand-in for the UVC camera library's log settings, which are not in the project.
package com.serenegiant.usb;

public class UVCCamera {
    public static String mLogPath;
    public static boolean LOG_IS_OPEN;
}
