/*
 * Process-wide singleton that starts the app's screens, sends its device broadcasts and holds
 * shared UI state. As an ActivityLifecycleCallbacks it records the foreground activity from resume
 * and stop events; getTopActivity, showCenterProgressDialog and UtilTools.isAppOnForeground read
 * that record, which only updates once this object is registered for lifecycle callbacks.
 * mCameraHandler is a shared slot that one screen sets and others read.
 */
package com.ixvovo.application.mainframe;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixvovo.application.filemanager.FileShowActivity;
import com.ixvovo.application.filemanager.PhotoPreviewActivity;
import com.ixvovo.application.homepage.HomepageWiFi2CameraActivity;
import com.ixvovo.application.initframe.InitFrameActivity;
import com.ixvovo.application.setting.SettingActivity;

/**
 * 界面跳转与应用内广播的统一入口；跟踪前台界面
 */
public class MainFrameHandleInstance implements Application.ActivityLifecycleCallbacks {

    /**
     * Receivers must match these action strings exactly; the status and temperature sends attach
     * int extras under those names.
     */
    public static final String DEVICE_STATUS_CHANGE_ACTION = "DeviceStatusChangeNotifyReflash";
    public static final String DEVICE_INSERT_ACTION = "DeviceInsertNotifyReflash";
    public static final String DEVICE_TEMPERATURE_ACTION = "DeviceTemperatureChangeNotify";

    private static MainFrameHandleInstance instance = new MainFrameHandleInstance();

    /** 前台界面：最近一次onResume、还没有onStop的界面 */
    private Activity mTopActivity;
    /** 对比界面打开时接收相机画面的Handler */
    private Handler mCameraHandler;
    private ProgressDialog mProgressDialog;

    public static MainFrameHandleInstance getInstance() {
        return instance;
    }

    /**
     * 相机主页；各种相机（OTG、WiFi、乐信、百世威、廉价WiFi）都打开这一页
     */
    public void showHomePageActivity(Context context) {
        startActivity(context, HomepageWiFi2CameraActivity.class, null);
    }

    public void showInitActivity(Context context) {
        startActivity(context, InitFrameActivity.class, null);
    }

    public void showSettingActivity(Context context) {
        startActivity(context, SettingActivity.class, null);
    }

    public void showFileShowActivity(Context context) {
        startActivity(context, FileShowActivity.class, null);
    }

    public void showPhotoPreviewActivity(Context context, Bundle bundle) {
        startActivity(context, PhotoPreviewActivity.class, bundle);
    }

    private void startActivity(Context context, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that isn't an activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 设备断开（或状态变化）广播，主页收到后退出
     */
    public void sendDeviceStatusChangeBoradcastNotify(int status, Context context) {
        context.sendBroadcast(new Intent(DEVICE_STATUS_CHANGE_ACTION).putExtra("status", status));
    }

    public void sendDeviceInsertBoradcastNotify(Context context) {
        context.sendBroadcast(new Intent(DEVICE_INSERT_ACTION));
    }

    public void sendTemperatureChangeBoradcastNotify(int temperature, Context context) {
        context.sendBroadcast(new Intent(DEVICE_TEMPERATURE_ACTION).putExtra("temperature", temperature));
    }

    /**
     * 在前台界面上显示或关闭进度对话框
     */
    public void showCenterProgressDialog(boolean isShow) {
        // Any dialog that is already showing is dismissed first, so at most one exists at a time;
        // calling with false only closes it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // With no foreground activity nothing is shown, because the dialog needs an activity
        // window; being non-cancelable, it stays up until this method closes it.
        if (isShow && mTopActivity != null) {
            mProgressDialog = new ProgressDialog(mTopActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * Null unless a screen has set it, so callers must check.
     */
    public Handler getmCameraHandler() {
        return mCameraHandler;
    }

    public void setmCameraHandler(Handler mCameraHandler) {
        this.mCameraHandler = mCameraHandler;
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When moving from A to B, B resumes before A stops; the identity check keeps B recorded
        // instead of clearing it.
        if (mTopActivity == activity) {
            mTopActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
