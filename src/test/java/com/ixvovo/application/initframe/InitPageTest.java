/*
 * Robolectric tests drive InitFrameActivity through launch, permission results, the first-run PDF
 * guide, its buttons, the back key, licence errors and broadcasts. Each test builds the screen
 * with AppTestBase helpers, then checks views, dialogs, started intents and the state left in the
 * device SDK singletons. Timed steps rely on idle and await, so that delayed posts and work on
 * other threads have run before a check. Tests that expect the ordinary screen call skipFirstRun
 * first, and the two tests that need the camera paths started call grantPermissions.
 */
package com.ixvovo.application.initframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.application.AppTestBase;
import com.ixvovo.application.devicefound.AcceptLicenseInstance;
import com.ixvovo.application.filemanager.FileShowActivity;
import com.ixvovo.application.homepage.dialog.AppExitDialog;
import com.ixvovo.application.homepage.handler.LoopThreadRotation;
import com.ixvovo.application.homepage.handler.baishiwei.BaishiweiSdkHandler;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.i4seasonUtil.SpUtils;
import com.ixvovo.application.initframe.dialog.CameraDeviceInitializationErrorDialog;
import com.ixvovo.application.initframe.dialog.ConnectWiFiDialog;
import com.ixvovo.application.setting.SettingActivity;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.joyhonest.wifination.wifination;
import com.ypcc.endoskop.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InitPageTest extends AppTestBase {

    @Test
    public void launchShowsNoticeStartsDevicePathsThenAsksForWifi() throws Exception {
        grantPermissions();
        skipFirstRun();
        final InitFrameActivity activity = launch();
        assertEquals(app.getString(R.string.Init_Frame_Device_Notice), text(activity, R.id.init_frame_notice));
        assertEquals(app.getString(R.string.App_GuideView_PictureVideo_List), text(activity, R.id.init_frame_show_save_file));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_init_frame, Shadows.shadowOf(((ImageView) activity.findViewById(R.id.gif_init)).getDrawable()).getCreatedFromResId());
        // The stubbed cameraWifiStart only records its ip, so this value shows that launch opened
        // the Wi-Fi camera link to 127.0.0.1.
        assertEquals("127.0.0.1", UStorageDeviceModule.getInstance().gStorageCommandHandle.getmIp());
        assertTrue(LoopThreadRotation.getInstance().ismIsStart());
        assertNotNull(wifination.appContext);
        assertNotNull(BaishiweiSdkHandler.getInstance().getmDellegate());
        // attachDevice only keeps its listener, so a non-null listener shows the USB accessory
        // path was started; await polls for it instead of assuming launch has already done it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AOADevicePlugHandle.getInstance().getFileSystemInitSucc() != null;
            }
        });
        // The two idle calls bracket the Wi-Fi prompt: it is not shown after idle(2900) and is
        // shown after a further idle(200).
        idle(2900);
        assertFalse(latestDialog() instanceof ConnectWiFiDialog);
        idle(200);
        assertTrue(latestDialog() instanceof ConnectWiFiDialog && latestDialog().isShowing());
        // The languageChangeNotify receiver is also registered late: it is absent here and present
        // after another idle(2000).
        assertFalse(Shadows.shadowOf(app).hasReceiverForIntent(new Intent("languageChangeNotify")));
        idle(2000);
        assertTrue(Shadows.shadowOf(app).hasReceiverForIntent(new Intent("languageChangeNotify")));
    }

    @Test
    public void deniedPermissionShowsThePermissionsDialogAndNothingStarts() {
        skipFirstRun();
        InitFrameActivity activity = launch();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only the second
        // permission is denied; with three permissions, for example, results is {0, -1, 0}.
        results[1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(124, request.requestedPermissions, results);
        assertTrue(latestDialog() instanceof PermissionsResultDialog && latestDialog().isShowing());
        // Orientation stays unspecified here, while the granted launch in the first test ends in
        // portrait, so portrait is set only on the granted path.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void firstRunGuideStoresThePickedHeaderThenEndsForGood() throws Exception {
        // There is no skipFirstRun here, so the first-run PDF guide opens over the screen.
        final InitFrameActivity activity = launch();
        idle(0);
        assertTrue(visible(activity, R.id.pdf_bg));
        click(activity, R.id.button_left);
        // The left button asks the system picker for an image; the test answers with a real PNG
        // file so the screen has something to decode.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File png = new File(Files.createTempDirectory("pdf").toFile(), "header.png");
        FileOutputStream out = new FileOutputStream(png);
        frame(8, 4).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The header image is polled for, not checked at once after receiveResult.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.pdf_header).findViewById(R.id.pdf_header_or_footer)).getDrawable() != null;
            }
        });
        click(activity, R.id.button_right);
        // The first right press saves the picked file's path under PDF_HEADER and moves the guide
        // to the footer page.
        assertEquals(png.getPath(), new SpUtils(app).getString(Constant.PDF_HEADER, null));
        assertEquals(app.getString(R.string.PDF_Footer_Hint), text(activity, R.id.pdf_guide_footer_hint));
        click(activity, R.id.button_right);
        click(activity, R.id.button_right);
        assertFalse(visible(activity, R.id.pdf_bg));
        // The default of true makes this check fail if the flag was never written at all.
        assertFalse(new SpUtils(app).getBoolean(Constant.APP_IS_FIRST_RUN_PDF, true));
        InitFrameActivity again = launch();
        idle(0);
        // On a second launch the guide is not built, so its left button is not in the view tree.
        assertNull(again.findViewById(R.id.button_left));
    }

    @Test
    public void settingsAndSavedFilesButtonsOpenTheirScreens() {
        skipFirstRun();
        InitFrameActivity activity = launch();
        click(activity, R.id.init_frame_setting_rl);
        assertEquals(SettingActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.init_frame_show_save_file);
        assertEquals(FileShowActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExitAndOnlyConfirmingLeaves() {
        skipFirstRun();
        InitFrameActivity activity = launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof AppExitDialog && dialog.isShowing());
        // A touch outside does not close the exit dialog; only its buttons do.
        assertFalse(Shadows.shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Cancel closes the dialog and leaves the screen running; only OK finishes it.
        assertFalse(dialog.isShowing() || activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        latestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(activity.isFinishing());
        // The screen from launchHome is expected to show the same exit dialog on back.
        Activity home = launchHome();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(latestDialog() instanceof AppExitDialog);
        latestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void licenceErrorNamesTheIllegalDeviceAndCodeAndClosingRestoresTheNotice() {
        skipFirstRun();
        InitFrameActivity activity = launch();
        // Each of these three codes gets the illegal-device text followed by its code: for code c,
        // the message ends with two CRLF breaks and then "errCode: c".
        for (int code : new int[]{AcceptLicenseInstance.LICENSE_CHECK_ERROR, AcceptLicenseInstance.DEVICE_ILLEGAL, AcceptLicenseInstance.DEVICE_MATCH_ERROR}) {
            activity.licenseCheckError(code);
            assertTrue(latestDialog() instanceof CameraDeviceInitializationErrorDialog && latestDialog().isShowing());
            assertEquals(app.getString(R.string.License_Device_Illegal) + "\r\n\r\nerrCode: " + code, dialogMessage(latestDialog()));
            latestDialog().dismiss();
        }
        // A code outside the three gives the same dialog with an empty message.
        activity.licenseCheckError(7);
        assertEquals("", dialogMessage(latestDialog()));
        ((TextView) activity.findViewById(R.id.init_frame_notice)).setText("x");
        // The notice was overwritten with "x" just above, so the check after OK proves that
        // closing the dialog writes the notice text back.
        latestDialog().findViewById(R.id.dialog_ok).performClick();
        idle(0);
        assertEquals(app.getString(R.string.Init_Frame_Device_Notice), text(activity, R.id.init_frame_notice));
    }

    @Test
    public void receiversRefreshTheTextsAndRestartTheCameraLinkOnWifiAndGoAtDestroy() {
        grantPermissions();
        skipFirstRun();
        ActivityController<InitFrameActivity> controller = launchController();
        InitFrameActivity activity = controller.get();
        // idle(5000) lets the delayed receiver registration seen in the launch test happen before
        // the broadcasts.
        idle(5000);
        ((TextView) activity.findViewById(R.id.init_frame_notice)).setText("x");
        ((TextView) activity.findViewById(R.id.init_frame_show_save_file)).setText("x");
        // Both texts were set to "x", so matching the resource strings afterwards shows that the
        // broadcast reloaded both.
        app.sendBroadcast(new Intent("languageChangeNotify"));
        idle(0);
        assertEquals(app.getString(R.string.Init_Frame_Device_Notice), text(activity, R.id.init_frame_notice));
        assertEquals(app.getString(R.string.App_GuideView_PictureVideo_List), text(activity, R.id.init_frame_show_save_file));
        // Clearing the recorded ip and appContext first makes the later checks show that the Wi-Fi
        // broadcast itself restarted both camera links.
        UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiStart("", 0, "", 0);
        wifination.appContext = null;
        // A connected Wi-Fi NetworkInfo is sent as the extra of a network-state change, as the
        // system would send it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        idle(0);
        assertEquals("127.0.0.1", UStorageDeviceModule.getInstance().gStorageCommandHandle.getmIp());
        assertNotNull(wifination.appContext);
        // Destroying the screen removes the language receiver it registered.
        controller.destroy();
        assertFalse(Shadows.shadowOf(app).hasReceiverForIntent(new Intent("languageChangeNotify")));
        // A screen destroyed right after launch and then given time must not register the receiver
        // afterwards.
        launchController().destroy();
        idle(5000);
        assertFalse(Shadows.shadowOf(app).hasReceiverForIntent(new Intent("languageChangeNotify")));
    }
}
