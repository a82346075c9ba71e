/*
 * Standalone entry point that boots the app under Robolectric. main runs the nested Native class
 * through JUnit and, if that fails, runs Legacy; both call launch, differing only in graphics mode
 * and in whether a screenshot is drawn. launch fakes the Wi-Fi and permissions, starts the
 * launcher activity, advances the looper and prints the visible texts of the screen and of each
 * showing dialog. The exit code is 0 only when the last run passed.
 */
package com.ixvovo.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvovo.application.i4seasonUtil.Constant;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as Android starts it: the manifest's launcher activity, with
 * the permissions it asks for granted as a user would, then runs its timers past the 5 s receiver
 * registration and prints what the screen shows. With Robolectric's native graphics it also
 * writes target/start-screen.png. Run: mvn -q test-compile exec:java
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        Result result = run(Native.class);
        // Only the first failure's message is printed here; the traces printed below come from the
        // Legacy run when the fallback happens.
        if (!result.wasSuccessful()) {
            System.out.println("(the run with native graphics failed: " + result.getFailures().get(0).getMessage()
                    + "; starting again without them, so without a screenshot)");
            result = run(Legacy.class);
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exiting explicitly ends the JVM even if threads started by the app or by Robolectric are
        // still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric's main thread never ends, so the run goes on a daemon thread that is joined.
     */
    private static Result run(final Class<?> runClass) throws InterruptedException {
        // A one-element array lets the anonymous thread hand its result back, and join makes that
        // write visible to this thread.
        final Result[] result = new Result[1];
        Thread thread = new Thread() {
            @Override
            public void run() {
                result[0] = JUnitCore.runClasses(runClass);
            }
        };
        thread.setDaemon(true);
        thread.start();
        thread.join();
        return result[0];
    }

    /**
     * NATIVE mode renders real pixels into bitmaps, so only this class asks launch for a
     * screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Native {
        @Test
        public void start() throws Exception {
            launch(true);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class Legacy {
        @Test
        public void start() throws Exception {
            launch(false);
        }
    }

    static void launch(boolean screenshot) throws Exception {
        // The Cheap camera's host is a setting, and the Wi-Fi gateway is where the Wi-Fi camera
        // answers: this run points both at this machine.
        Constant.CHEAP_CAMERA_HOST = "127.0.0.1";
        Application application = RuntimeEnvironment.getApplication();
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007F;
        Shadows.shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class comes from the manifest's launcher entry, not from this code; asSubclass
        // throws ClassCastException if it isn't an Activity.
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Advances Robolectric's simulated clock by 6 s and runs the delayed messages due by then;
        // no real time passes.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        System.out.println("== Screen: " + activityClass.getSimpleName());
        View decorView = activity.getWindow().getDecorView();
        printTexts(decorView);
        // getShownDialogs also lists dialogs that were already dismissed, so each one is checked
        // with isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog in front: " + dialog.getClass().getSimpleName());
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        if (screenshot) {
            // The bitmap has the decor view's laid-out size; showing dialogs are then drawn on top
            // of it on the same canvas.
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decorView.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View dialogView = dialog.getWindow().getDecorView();
                    canvas.save();
                    // Centres each dialog: a 1080 px wide canvas and an 800 px wide dialog give an
                    // x offset of 140.
                    canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f,
                            (bitmap.getHeight() - dialogView.getHeight()) / 2f);
                    dialogView.draw(canvas);
                    canvas.restore();
                }
            }
            File file = new File("target/start-screen.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== Screenshot: " + file.getAbsolutePath());
        }
    }

    /**
     * Walks depth-first; isShown is false when the view or any of its ancestors isn't visible, so
     * hidden subtrees are skipped whole, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
