/*
 * Drives the device paths InitFrameActivity starts: the OTG file-system callback, a Wi-Fi camera's
 * firmware info, LexinSdkHandler's flash, info and frame events, CheapSdkHandler's HTTP licence
 * fetch, and BaishiweiSdkHandler's delegate. Each test launches the init page with permissions
 * granted and the first run skipped, then calls a device callback or posts an event. It checks the
 * notice text, the page started, the broadcasts sent, or the licence error dialog. For the Cheap
 * tests, a local HttpServer on a free port answers the licence request from the reply array.
 */
package com.ixvovo.application.initframe;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

import com.filemanagersdk.utils.Constants;
import com.ixvovo.application.AppTestBase;
import com.ixvovo.application.devicefound.AcceptLicenseInstance;
import com.ixvovo.application.homepage.HomepageWiFi2CameraActivity;
import com.ixvovo.application.homepage.handler.CheapSdkHandler;
import com.ixvovo.application.homepage.handler.LexinSdkHandler;
import com.ixvovo.application.homepage.handler.baishiwei.BaishiweiSdkHandler;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.initframe.dialog.CameraDeviceInitializationErrorDialog;
import com.ixvovo.application.initframe.dialog.ConnectWiFiDialog;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.joyhonest.wifination.wifination;
import com.sosocam.ipcam.IPCam;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.ypcc.endoskop.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The five device paths the init page starts, with each device acting through its stand-in. */
public class DeviceTest extends AppTestBase {

    private static final int LICENSE_CHECK_ERROR = AcceptLicenseInstance.LICENSE_CHECK_ERROR;
    private static final String OFFLINE = MainFrameHandleInstance.DEVICE_STATUS_CHANGE_ACTION;

    /** Reply of the camera's HTTP server: status code, body, last request. */
    private final String[] reply = new String[3];

    private InitFrameActivity launchWithPermissions() {
        grantPermissions();
        skipFirstRun();
        return launch();
    }

    private static String startedPage(Activity activity) {
        // Consumes the next started intent, so a second call sees the one after it. It throws a
        // NullPointerException when nothing was started.
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field inherited from a
        // superclass isn't found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Waits for the licence error dialog naming the code (the check refuses every licence), then closes it. */
    private static void awaitLicenceError(int code) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return latestDialog() instanceof CameraDeviceInitializationErrorDialog && latestDialog().isShowing();
            }
        });
        // The dialog is dismissed so the next wait needs a fresh dialog to be showing; this is why
        // cheapFrameGivesLicenceError can run several times in a row.
        assertTrue(dialogMessage(latestDialog()).endsWith("errCode: " + code));
        latestDialog().dismiss();
    }

    private void awaitBroadcast(final String action) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return broadcastSent(action);
            }
        });
    }

    @Test
    public void otgDeviceEventsChangeTheNoticeAndOpenOrCloseTheHomePage() throws Exception {
        // Starts detached so the callback awaited below is the one registered after this launch.
        AOADevicePlugHandle.getInstance().detachDevice();
        InitFrameActivity activity = launchWithPermissions();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AOADevicePlugHandle.getInstance().getFileSystemInitSucc() != null;
            }
        });
        AOADevicePlugHandle.IFileSystemInitSucc device = AOADevicePlugHandle.getInstance().getFileSystemInitSucc();
        // Type 0 with 7 sets CAMERA_MARK to 7, broadcasts a device insert and shows the start
        // notice. Type 2 restores the device notice, and type 1 shows the error notice with the
        // no-camera dialog.
        device.fileSystemInitType(0, 7, 0);
        idle(0);
        assertEquals(7, Constant.CAMERA_MARK);
        assertTrue(broadcastSent(MainFrameHandleInstance.DEVICE_INSERT_ACTION));
        assertEquals(app.getString(R.string.Camera_Device_Initialization_Start), text(activity, R.id.init_frame_notice));
        device.fileSystemInitType(2, 0, 0);
        idle(0);
        assertEquals(app.getString(R.string.Init_Frame_Device_Notice), text(activity, R.id.init_frame_notice));
        device.fileSystemInitType(1, 0, 0);
        idle(0);
        assertEquals(app.getString(R.string.Camera_Device_Initialization_Error), text(activity, R.id.init_frame_notice));
        assertEquals(app.getString(R.string.Camera_Device_Initialization_Error_No_Camera), dialogMessage(latestDialog()));
        // Closing the error dialog with its OK button puts the device notice back.
        latestDialog().findViewById(R.id.dialog_ok).performClick();
        idle(0);
        assertEquals(app.getString(R.string.Init_Frame_Device_Notice), text(activity, R.id.init_frame_notice));
        // The assertions expect type 5 to open the home page and type 6 to broadcast offline. Type
        // 9 broadcasts the temperature, and type 3 resets Constants.CARD from 1 to 0 and clears
        // the callback.
        device.fileSystemInitType(5, 0, 0);
        idle(0);
        assertEquals(HomepageWiFi2CameraActivity.class.getName(), startedPage(activity));
        assertFalse(broadcastSent(OFFLINE));
        device.fileSystemInitType(6, 0, 0);
        idle(0);
        assertTrue(broadcastSent(OFFLINE));
        device.fileSystemInitType(9, 37, 0);
        idle(0);
        assertTrue(broadcastSent(MainFrameHandleInstance.DEVICE_TEMPERATURE_ACTION));
        Constants.CARD = 1;
        device.fileSystemInitType(3, 0, 0);
        idle(0);
        assertEquals(0, Constants.CARD);
        assertNull(AOADevicePlugHandle.getInstance().getFileSystemInitSucc());
    }

    @Test
    public void wifiCameraOnlineGoesThroughTheLicenceCheckThenOffline() throws Exception {
        launchWithPermissions();
        // Both flags start false, so the later assertion shows the init page set them after
        // reading this firm info.
        Constant.IS_CHEAP_WIFI = false;
        Constant.IS_NOT_JL_WIFI = false;
        AOADeviceFirmInfo camera = new AOADeviceFirmInfo();
        camera.setLicense(new byte[97]);
        camera.setModelName("WiFi-Camera-cheap");
        UStorageDeviceModule.getInstance().gStorageCommandHandle.mCameraFirmInfo = camera;
        // The firm info is cleared in finally so it cannot carry into other tests; the page is
        // then expected to report the camera offline.
        try {
            awaitLicenceError(LICENSE_CHECK_ERROR);
            assertTrue(Constant.IS_CHEAP_WIFI && Constant.IS_NOT_JL_WIFI);
            assertFalse(broadcastSent(OFFLINE));
        } finally {
            UStorageDeviceModule.getInstance().gStorageCommandHandle.mCameraFirmInfo = null;
        }
        awaitBroadcast(OFFLINE);
    }

    @Test
    public void lexinReadsTheFlashOnceAndItsLicenceGoesToTheCheck() throws Exception {
        InitFrameActivity activity = launchWithPermissions();
        int reads = wifination.mReadFlashCount;
        // Two SD status events must raise the flash read count by one, not two.
        EventBus.getDefault().post(1, "SDStatus_Changed");
        EventBus.getDefault().post(1, "SDStatus_Changed");
        assertEquals(reads + 1, wifination.mReadFlashCount);
        EventBus.getDefault().post(new byte[97], "ReadDataFromFlash");
        awaitLicenceError(LICENSE_CHECK_ERROR);
        // A null flash read ends in the same licence error.
        EventBus.getDefault().post(null, "ReadDataFromFlash");
        awaitLicenceError(LICENSE_CHECK_ERROR);
        byte[] info = new byte[34];
        // The model goes at offset 17 and the firmware byte at 33. The byte is read back as the
        // two hex digits "0a", and the model comes back upper-cased.
        System.arraycopy("ypc109".getBytes(), 0, info, 17, 6);
        info[33] = 0x0a;
        EventBus.getDefault().post(info, "GetWifiInfoData");
        assertEquals("0a", LexinSdkHandler.getInstance().getmFirmwareVersion());
        assertTrue(LexinSdkHandler.getInstance().getmModel().startsWith("YPC109"));
        ((LexinSdkHandler.LexinStatusDelegate) field(LexinSdkHandler.getInstance(), "lexinStatusDelegate")).lexinStatusChange(1);
        assertEquals(HomepageWiFi2CameraActivity.class.getName(), startedPage(activity));
    }

    @Test
    public void lexinWatchdogReleasesAndReportsOfflineTwoSecondsAfterTheLastFrame() throws Exception {
        launchWithPermissions();
        Constant.DEVICE_IS_ONLINE = true;
        EventBus.getDefault().post(frame(4, 4), "ReviceBMP");
        Constant.DEVICE_IS_ONLINE = true;
        // Timing check: 1.5 s after the frame nothing is broadcast. By 2.6 s the watchdog has
        // broadcast offline and the handler reports offline.
        Thread.sleep(1500);
        idle(0);
        assertFalse(broadcastSent(OFFLINE));
        Thread.sleep(1100);
        awaitBroadcast(OFFLINE);
        assertFalse(LexinSdkHandler.getInstance().ismIsOnline());
    }

    private HttpServer startCamera() throws IOException {
        // Port 0 lets the system pick a free port. That port is written to CHEAP_CAMERA_PORT
        // before the page launches, so the handler sends its requests here.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Keeps the last request URI so a test can check which path the handler asked for.
                reply[2] = exchange.getRequestURI().toString();
                byte[] body = reply[1].getBytes("UTF-8");
                // A length of -1 tells HttpServer there is no body; 0 would select chunked
                // encoding.
                exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        Constant.CHEAP_CAMERA_PORT = server.getAddress().getPort();
        launchWithPermissions();
        return server;
    }

    /** A first frame while offline: the licence is read and ends in the licence error. */
    private void cheapFrameGivesLicenceError(String code, String body) throws Exception {
        reply[0] = code;
        reply[1] = body;
        // Going offline first makes the frame start the licence read instead of being displayed.
        CheapSdkHandler.getInstance().setmIsOnline(false);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame(4, 4).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        VIDEO_FRAME videoFrame = new VIDEO_FRAME();
        videoFrame.data = jpeg.toByteArray();
        CheapSdkHandler.getInstance().on_camera_video_data(new IPCam(), videoFrame);
        awaitLicenceError(LICENSE_CHECK_ERROR);
    }

    @Test
    public void cheapCameraFetchesItsLicenceOverHttpForTheCheckAndRecords() throws Exception {
        HttpServer server = startCamera();
        try {
            final CheapSdkHandler cheap = CheapSdkHandler.getInstance();
            // Retries startRecord until it returns OK, then checks that the IPCam in m_ipcam
            // records and stops.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return cheap.startRecord("video") == IPCam.ERROR.OK.value;
                }
            });
            IPCam camera = (IPCam) field(cheap, "m_ipcam");
            assertTrue(camera.ismIsRecording());
            cheap.stopRecord();
            assertFalse(camera.ismIsRecording());
            // Even a reply with error 0 and a long licence string ends in the licence error, and
            // the request must go to /get_license.cgi.
            cheapFrameGivesLicenceError("200", "{\"error\":0,\"license\":\"76" + new String(new char[192]).replace('\0', '1') + "\"}");
            assertTrue(reply[2].startsWith("/get_license.cgi?"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cheapLicenceRefusalsNon200EmptyBodyAndNoServerGiveTheLicenceError() throws Exception {
        HttpServer server = startCamera();
        try {
            // Error 1, a missing licence field, status 500 and an empty body each end in the same
            // licence error.
            cheapFrameGivesLicenceError("200", "{\"error\":1,\"license\":\"76\"}");
            cheapFrameGivesLicenceError("200", "{\"error\":0}");
            cheapFrameGivesLicenceError("500", "{}");
            cheapFrameGivesLicenceError("200", "");
        } finally {
            server.stop(0);
        }
        // This last call runs after the server has stopped, so the request finds no server and
        // still yields the licence error.
        cheapFrameGivesLicenceError("200", "");
    }

    @Test
    public void baishiweiOnlineOpensTheHomePageAndItsErrorShowsTheLicenceError() throws Exception {
        InitFrameActivity activity = launchWithPermissions();
        // idle(3000) runs the page until the ConnectWiFiDialog is showing.
        idle(3000);
        Dialog connectWiFi = latestDialog();
        assertTrue(connectWiFi instanceof ConnectWiFiDialog && connectWiFi.isShowing());
        // The online callback opens the home page and closes the Wi-Fi dialog.
        BaishiweiSdkHandler.getInstance().getmDellegate().baiShiWeiOnline();
        assertEquals(HomepageWiFi2CameraActivity.class.getName(), startedPage(activity));
        assertFalse(connectWiFi.isShowing());
        // A device-check error from the delegate shows the licence error dialog with
        // DEVICE_ILLEGAL as its code.
        BaishiweiSdkHandler.getInstance().getmDellegate().deviceCheckError(AcceptLicenseInstance.DEVICE_ILLEGAL);
        awaitLicenceError(AcceptLicenseInstance.DEVICE_ILLEGAL);
    }
}
