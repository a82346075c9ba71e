/*
 * Base for Robolectric tests of the app. Before every test, resetApp puts the app's statics and
 * singletons back to a known state: no camera online, and the Wi-Fi gateway and the Cheap camera
 * host on the local machine. The helpers grant permissions and skip first-run guides before launch
 * or launchHome, run pending work with idle or await, and look up views, dialogs, files and
 * broadcasts so tests can check the results.
 */
package com.ixvovo.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.application.homepage.HomepageWiFi2CameraActivity;
import com.ixvovo.application.homepage.handler.CheapSdkHandler;
import com.ixvovo.application.homepage.handler.LexinSdkHandler;
import com.ixvovo.application.i4seasonUtil.AppPathInfo;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.i4seasonUtil.SpUtils;
import com.ixvovo.application.initframe.InitFrameActivity;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.jni.UStorageDeviceModule;
import com.ypcc.endoskop.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Shared set-up: the app's singletons and statics outlive a test under Robolectric, so each test
 * starts from an app with no camera, the Wi-Fi gateway and the Cheap camera on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        Constant.CHEAP_CAMERA_HOST = "127.0.0.1";
        Constant.CHEAP_CAMERA_PORT = 9;
        Constant.DEVICE_IS_ONLINE = false;
        Constant.IS_RECODER_VIDEO = false;
        Constant.IS_INITPAGE_SHOW = false;
        LexinSdkHandler.getInstance().setmModel("");
        LexinSdkHandler.getInstance().setmIsOnline(false);
        CheapSdkHandler.getInstance().setmIsOnline(false);
        // Calling onActivityStopped with the recorded activity itself passes the identity check
        // and clears the record, so no screen from an earlier test counts as the foreground.
        MainFrameHandleInstance.getInstance().onActivityStopped(MainFrameHandleInstance.getInstance().getTopActivity());
        MainFrameHandleInstance.getInstance().setmCameraHandler(null);
        UStorageDeviceModule.getInstance().gStorageCommandHandle.mCameraFirmInfo = null;
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007F;
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
    }

    /** Grants what the init page asks for, as a user who says yes. */
    protected void grantPermissions() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Marks both first-run guides as done. */
    protected void skipFirstRun() {
        // Both SpUtils objects write to the same config file, and apply updates memory at once, so
        // a launch straight afterwards sees both values.
        new SpUtils(app).putBoolean(Constant.APP_IS_FIRST_RUN_PDF, false);
        new SpUtils(app).putBoolean(Constant.APP_IS_FIRST_RUN, false);
    }

    /** Starts the manifest's launcher activity as Android does. */
    protected InitFrameActivity launch() {
        return launchController().get();
    }

    protected ActivityController<InitFrameActivity> launchController() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(InitFrameActivity.class, launcher).setup();
    }

    /** Launches the init page, then opens the home page the way the init page does. */
    protected HomepageWiFi2CameraActivity launchHome() {
        grantPermissions();
        InitFrameActivity init = launch();
        // Robolectric does not start the activity; it records the Intent, which
        // getNextStartedActivity takes from the queue to build the home page with. Because init is
        // an Activity, no new-task flag is added.
        MainFrameHandleInstance.getInstance().showHomePageActivity(init);
        Intent intent = Shadows.shadowOf(init).getNextStartedActivity();
        return Robolectric.buildActivity(HomepageWiFi2CameraActivity.class, intent).setup().get();
    }

    protected static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits, running the main looper, until the condition holds (work on other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with 25 ms sleeps, about 5 s of real time, running the main looper
        // between checks; the final assert calls the condition once more.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            // Work posted to the main looper from other threads waits on the paused looper until
            // it is idled here.
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not met in time", condition.call());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the app's message dialog (MessageDialog's layout). */
    protected static String dialogMessage(Dialog dialog) {
        // Assumes MessageDialog's layout; a dialog with another layout gives a null view and a
        // NullPointerException.
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static boolean visible(Activity activity, int id) {
        // Checks only this view's own flag, so a view inside a hidden parent still counts as
        // visible.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static Bitmap frame(int width, int height) {
        // All pixels start as transparent black.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** The save folder, emptied. */
    protected static File emptySaveFolder() {
        File folder = new File(AppPathInfo.getSaveCameraDataPath());
        folder.mkdirs();
        // Only plain files and empty subfolders are deleted; a subfolder that still holds files
        // survives, because File.delete fails on a folder that isn't empty.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        return folder;
    }

    protected boolean broadcastSent(String action) {
        // Scans every broadcast the app has sent during the test and matches on the action only;
        // extras are not checked.
        for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
