// Stand-in for the Lexin Wi-Fi camera SDK, which is not in the project: no camera is on this
// machine, so no frames or status come. It posts on EventBus only what a camera would say in reply
// to a call (the LED PWM value once one was set).
package com.joyhonest.wifination;

import android.content.Context;

import org.simple.eventbus.EventBus;

public class wifination {

    public static Context appContext;

    /** The file being recorded to; null when not recording. */
    public static String mRecordPath;

    /** How many times the flash was asked for. */
    public static int mReadFlashCount;

    private static Integer mLedPwm;

    public static void naSetRevBmp(boolean revBmp) {
    }

    /** Starts the SDK's link; the camera answers later, if at all. */
    public static int naInit(String path) {
        return 0;
    }

    public static void naWriteport20000(byte[] cmd, int len) {
    }

    public static void naSetLedPWM(byte pwm) {
        mLedPwm = pwm & 0xFF;
    }

    public static void naGetLedPWM() {
        Integer pwm = mLedPwm;
        if (pwm != null) {
            EventBus.getDefault().post(pwm, "OnGetPwmData");
        }
    }

    public static void naReadDataFromFlash() {
        mReadFlashCount++;
    }

    public static void naStartRecord(String path, int type) {
        mRecordPath = path;
    }

    public static void naStopRecord_All() {
        mRecordPath = null;
    }

    public static void naStop() {
    }
}
