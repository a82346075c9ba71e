/*
 * Process-wide configuration and device-state fields. The fields that aren't final are plain
 * mutable statics that any class can overwrite, and they keep their values for the life of the
 * process, so the test base puts several back before each test. The final strings are keys, some
 * for SpUtils entries and some for Bundle extras.
 */
package com.ixvovo.application.i4seasonUtil;

/**
 * 全局常量与设备状态
 */
public class Constant {

    /** 本产品为WiFi相机 */
    public static boolean IS_WIFI_CAMERA = true;
    /** WiFi相机端口 */
    public static int WIFI_CAMERA_PORT = 8080;
    /** 廉价WiFi相机的地址与端口（运行与测试可指向本机） */
    public static String CHEAP_CAMERA_HOST = "192.168.1.1";
    /**
     * The test set-up overwrites this together with the host.
     */
    public static int CHEAP_CAMERA_PORT = 80;

    public static final String SAVE_PHOTO_SUFFIX = ".jpg";
    public static final String SAVE_VIDEO_SUFFIX = ".mp4";

    // SharedPreferences 的键
    public static final String APP_IS_FIRST_RUN = "APP_IS_FIRST_RUN";
    /**
     * The tests' skipFirstRun stores false under this key and under APP_IS_FIRST_RUN to mark both
     * guides as done.
     */
    public static final String APP_IS_FIRST_RUN_PDF = "APP_IS_FIRST_RUN_PDF";
    public static final String LAST_SAVE_PATH = "LAST_SAVE_PATH";
    public static final String LOGCAT_SWITCH = "LOGCAT_SWITCH";
    public static final String WINDOW_VIEW_SWITCH = "WINDOW_VIEW_SWITCH";
    public static final String PDF_HEADER = "PDF_HEADER";
    public static final String PDF_FOOTER = "PDF_FOOTER";
    public static final String PDF_LOGO = "PDF_LOGO";

    // Bundle 的键
    public static final String FILENODE_OPEN_POSITION = "FILENODE_OPEN_POSITION";
    public static final String PHOTO_VIEW_COMPARE = "PHOTO_VIEW_COMPARE";

    // 设备状态
    public static int CAMERA_MARK = 0;
    public static boolean DEVICE_IS_ONLINE = false;
    public static boolean IS_DEVICE_PULLOUT = false;
    public static boolean IS_USTORAGE_MODE = false;
    public static boolean IS_INITPAGE_SHOW = false;
    public static boolean IS_OTGCAMERA_HIGH = false;
    public static boolean IS_NOT_JL_WIFI = false;
    public static boolean IS_CHEAP_WIFI = false;
    public static boolean mIsTuoluoyi = false;

    // 录像与日志
    public static boolean IS_RECODER_VIDEO = false;
    public static String RECODER_VIDEO_PATH = "";
    public static int RECODER_VIDEO_WIDTH = 0;
    public static int RECODER_VIDEO_HEIGHT = 0;
    public static int RECODER_LOGCAT_SWITCH = 0;
}
