/*
 * Drives HomepageWiFi2CameraActivity under Robolectric, opening it the way the init page does. It
 * then feeds the page frames and device events, either as EventBus posts under string tags or
 * through the CheapSdkHandler frame callback, and checks the page's views, toasts, saved files,
 * media scans and stored preferences. Every test calls open first. open starts InitFrameActivity,
 * posts a 34-byte info block carrying the model name, marks the Cheap handler online and builds
 * the home page from the intent the init page started. Two tests set the PDF first-run flag to
 * false instead of calling skipFirstRun, and they expect the guide overlay.
 */
package com.ixvovo.application.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvovo.application.AppTestBase;
import com.ixvovo.application.filemanager.PhotoPreviewActivity;
import com.ixvovo.application.homepage.handler.CheapSdkHandler;
import com.ixvovo.application.homepage.view.TransformativeImageView;
import com.ixvovo.application.homepage.view.UpglideActionRelative;
import com.ixvovo.application.i4seasonUtil.AppPathInfo;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.i4seasonUtil.FileUtil;
import com.ixvovo.application.i4seasonUtil.SpUtils;
import com.ixvovo.application.initframe.InitFrameActivity;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.joyhonest.wifination.wifination;
import com.sosocam.ipcam.IPCam;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.ypcc.endoskop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HomePageTest extends AppTestBase {

    /**
     * Set by each open call so a test can drive the page's lifecycle afterwards, as the
     * camera-gone test does with pause and stop.
     */
    private ActivityController<HomepageWiFi2CameraActivity> controller;

    /** Opens the home page as the init page does, once a Lexin camera told its model. */
    private HomepageWiFi2CameraActivity open(String model) {
        grantPermissions();
        InitFrameActivity init = launch();
        // The model name is copied in at offset 17, the same offset DeviceTest uses when it checks
        // that the model is read from this block.
        byte[] info = new byte[34];
        System.arraycopy(model.getBytes(), 0, info, 17, model.length());
        // The model posted here decides the layout the home page builds, as the gyro and light
        // tests show for their models.
        EventBus.getDefault().post(info, "GetWifiInfoData");
        // Marks the handler online so frames pushed by cheapFrame are displayed; DeviceTest sets
        // this false to make a first frame start the licence read instead.
        CheapSdkHandler.getInstance().setmIsOnline(true);
        MainFrameHandleInstance.getInstance().showHomePageActivity(init);
        // The home page is built from the intent the init page actually started, so it receives
        // the same extras it gets in the app.
        Intent intent = Shadows.shadowOf(init).getNextStartedActivity();
        controller = Robolectric.buildActivity(HomepageWiFi2CameraActivity.class, intent).setup();
        return controller.get();
    }

    /** A frame from the Cheap camera: a JPEG through the handler's IPCam callback. */
    private static void cheapFrame(int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The frame is encoded at quality 90. The tests compare only widths and heights, so the
        // lossy encoding doesn't affect them.
        frame(width, height).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        VIDEO_FRAME videoFrame = new VIDEO_FRAME();
        videoFrame.data = jpeg.toByteArray();
        // A fresh IPCam is passed as the source, and the handler singleton receives the JPEG
        // exactly as it would from the camera callback.
        CheapSdkHandler.getInstance().on_camera_video_data(new IPCam(), videoFrame);
        // Idles right after delivering, so callers can assert on the view without an idle of their
        // own.
        idle(0);
    }

    private static void post(Object event, String tag) {
        EventBus.getDefault().post(event, tag);
        idle(0);
    }

    private static Bitmap shown(Activity activity, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        // Null when no frame has reached the view yet, which the gyro and compare tests assert for
        // the view that must stay empty.
        return drawable == null ? null : drawable.getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all zero. Going through dispatchTouchEvent lets
        // the view's touch listeners and onTouchEvent see the event as a real touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        // Matrix.getValues fills row-major order: scale and skew first, translation at indexes 2
        // and 5, perspective last.
        matrix.getValues(values);
        return values;
    }

    private static void awaitToasts(final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Matches an exact count, so one toast too many never satisfies the wait, just as
                // one too few doesn't.
                return ShadowToast.shownToastCount() == count;
            }
        });
    }

    private static void awaitShown(final Activity activity, final int id, final boolean shown) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return visible(activity, id) == shown;
            }
        });
    }

    private void assertLatestToast(int id) {
        // Compares against the resource text, so the check holds whatever locale the strings
        // resolve to.
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void framesFromLexinAndCheapShowInTheLiveView() throws Exception {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("");
        Bitmap bitmap = frame(64, 48);
        Constant.DEVICE_IS_ONLINE = true; // as after the camera's licence check
        // ReviceBMP is the tag for frames handled by LexinSdkHandler. The very same Bitmap
        // instance must end up in the view, hence assertSame.
        post(bitmap, "ReviceBMP");
        assertSame(bitmap, shown(home, R.id.homepage_camera_photoview));
        // A 32-pixel-wide frame from the Cheap handler then replaces it in the same view.
        cheapFrame(32, 24);
        assertEquals(32, shown(home, R.id.homepage_camera_photoview).getWidth());
        // Lexin's watchdog releases the camera 2 s after its last frame: within this test
        Thread.sleep(2600);
        idle(0);
        // Once the camera is released, the home page goes back to the init page.
        assertEquals(InitFrameActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoSavesTheFrameAsJpegAtTheChosenResolution() throws Exception {
        skipFirstRun();
        File folder = emptySaveFolder();
        HomepageWiFi2CameraActivity home = open("");
        // With no frame received yet, the save fails: one failure toast appears and the save
        // folder stays empty.
        click(home, R.id.homepage_photo);
        awaitToasts(1);
        assertLatestToast(R.string.Camera_Tip_Message_Save_Failed);
        assertEquals(0, folder.listFiles().length);

        // After a 320x240 frame, the photo is saved at the frame's own width with an Image_ name
        // and .jpg suffix. It is handed to the media scanner and stored as the last save path.
        cheapFrame(320, 240);
        click(home, R.id.homepage_photo);
        awaitToasts(2);
        assertLatestToast(R.string.Camera_Tip_Message_Save_Success);
        File photo = folder.listFiles()[0];
        assertTrue(photo.getName().matches("Image_.+\\.jpg"));
        assertEquals(320, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        assertEquals(photo.getPath(), new SpUtils(app).getString(Constant.LAST_SAVE_PATH, null));

        // Row 1 of the resolution list is 1280x960 in the order the popup test checks. Status 1
        // then takes the photo, and the file must come out at 1280x960 even though the frame is
        // 320x240.
        click(home, R.id.camera_take_more_resolution);
        ((ListView) Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_resolution_lv)).performItemClick(null, 1, 1);
        post(1, "OnGetGP_Status");
        // Four toasts means two new ones: the pick shows a success toast, as the popup test shows,
        // and the save shows another.
        awaitToasts(4);
        String last = new SpUtils(app).getString(Constant.LAST_SAVE_PATH, null);
        Bitmap saved = BitmapFactory.decodeFile(last);
        assertEquals(1280, saved.getWidth());
        assertEquals(960, saved.getHeight());
    }

    @Test
    public void videoRecordsWithATimerAndStopsWithAProgressDialog() throws Exception {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("");
        // Starting a recording hides the photo button, and awaitShown waits for that change.
        click(home, R.id.homepage_video);
        awaitShown(home, R.id.homepage_photo, false);
        // wifination.mRecordPath holds the path of the running recording. It must equal
        // Constant.RECODER_VIDEO_PATH and be a Video_ file inside the camera save folder.
        String path = wifination.mRecordPath;
        assertEquals(Constant.RECODER_VIDEO_PATH, path);
        assertTrue(path.startsWith(AppPathInfo.getSaveCameraDataPath() + File.separator + "Video_"));
        assertFalse(visible(home, R.id.homepage_setting) || visible(home, R.id.homepage_compare)
                || visible(home, R.id.homepage_save) || visible(home, R.id.camera_take_resolution_rl));
        // The sleep is real time, followed by an idle so work that has become due runs before the
        // timer text is read.
        Thread.sleep(2500);
        idle(0);
        assertEquals("00:01", text(home, R.id.camera_take_recode_time));

        // Stopping shows a ProgressDialog while the file is saved. Afterwards the dialog is
        // closed, mRecordPath is null, and the file is scanned and stored as the last save path.
        click(home, R.id.homepage_video);
        assertTrue(latestDialog() instanceof ProgressDialog && latestDialog().isShowing());
        awaitToasts(1);
        assertLatestToast(R.string.Camera_Tip_Message_Save_Success);
        assertFalse(latestDialog().isShowing());
        assertNull(wifination.mRecordPath);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(path, new SpUtils(app).getString(Constant.LAST_SAVE_PATH, null));
        assertTrue(visible(home, R.id.homepage_photo) && visible(home, R.id.homepage_setting));
        assertEquals("00:00", text(home, R.id.camera_take_recode_time));

        // The same flow can be driven from the device. The assertions expect status 2 to start a
        // recording and status 1 to stop it with a save toast.
        post(2, "OnGetGP_Status");
        awaitShown(home, R.id.homepage_photo, false);
        assertNotNull(wifination.mRecordPath);
        post(1, "OnGetGP_Status");
        awaitToasts(2);
        assertNull(wifination.mRecordPath);
        assertTrue(visible(home, R.id.homepage_photo));
    }

    @Test
    public void resolutionPopupOffersFourSizesAndToastsThePick() {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("");
        click(home, R.id.camera_take_more_resolution);
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.pop_resolution_lv);
        // The expected row order; the photo test relies on index 1 being 1280x960.
        String[] sizes = {"640x480", "1280x960", "1920x1440", "1600x1200"};
        assertEquals(sizes.length, list.getAdapter().getCount());
        for (int i = 0; i < sizes.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(sizes[i], ((TextView) row.findViewById(R.id.item_resolution_text)).getText().toString());
        }
        // Picking the last row closes the popup and shows the success toast, and no dialog is left
        // showing.
        list.performItemClick(null, 3, 3);
        idle(0);
        assertFalse(popup.isShowing());
        assertFalse(latestDialog().isShowing());
        assertLatestToast(R.string.Camera_Tip_Message_Save_Success);
    }

    @Test
    public void dialTurnsThePictureAndResetRestoresIt() {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("");
        cheapFrame(320, 240);
        TransformativeImageView picture = (TransformativeImageView) home.findViewById(R.id.homepage_camera_photoview);
        // The matrix and image rect are captured after the 320x240 frame, so the expected rotation
        // can be built around that image's centre.
        float[] start = values(picture.getmMatrix());
        RectF rect = picture.getmImageRect();

        UpglideActionRelative bar = (UpglideActionRelative) home.findViewById(R.id.camera_rotation_upglide);
        // A 90-pixel horizontal drag on the slide-up bar must reveal the rotation dial.
        touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 100, 10);
        assertTrue(visible(home, R.id.camera_rotation_scale));
        idle(100);
        View dial = home.findViewById(R.id.camera_rotation_scale);
        // The dial's width is read only after idle(100); the c > 0 check fails if the view was
        // never measured.
        float c = dial.getWidth() / 2f;
        assertTrue(c > 0);
        // The drag goes from (2c, c), the right-edge midpoint, to (c, 2c), the bottom midpoint, a
        // quarter turn around the centre (c, c). So the picture must end at the start matrix
        // post-rotated 90 degrees about the image rect's centre.
        touch(dial, MotionEvent.ACTION_DOWN, 2 * c, c);
        touch(dial, MotionEvent.ACTION_MOVE, c, 2 * c);
        Matrix turned = new Matrix();
        turned.setValues(start);
        turned.postRotate(90, rect.centerX(), rect.centerY());
        assertArrayEquals(values(turned), values(picture.getmMatrix()), 0.01f);

        // The bar's first child is the reset. Clicking it hides the dial and restores the start
        // matrix to within 0.01.
        bar.getChildAt(0).performClick();
        assertFalse(visible(home, R.id.camera_rotation_scale));
        assertArrayEquals(start, values(picture.getmMatrix()), 0.01f);
    }

    @Test
    public void deviceKeysZoomInStepsBetweenOneAndTwo() {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("");
        TransformativeImageView picture = (TransformativeImageView) home.findViewById(R.id.homepage_camera_photoview);
        // Status 6 at scale 1.0 changes nothing and keeps the label hidden, so 1.0 is the lower
        // bound.
        post(6, "OnGetGP_Status");
        assertEquals(1.0f, picture.getmScaleFactorValue(), 0.001f);
        assertFalse(visible(home, R.id.show_scale_view));
        // Each status 5 is expected to add 0.1, so one step reads x 1.1.
        post(5, "OnGetGP_Status");
        assertEquals("x 1.1", text(home, R.id.show_scale_view));
        assertTrue(visible(home, R.id.show_scale_view));
        // Twelve more steps would reach 2.3, but the label and scale stop at 2.0. A single status
        // 6 afterwards brings the label back to x 1.9.
        for (int i = 0; i < 12; i++) {
            post(5, "OnGetGP_Status");
        }
        assertEquals("x 2.0", text(home, R.id.show_scale_view));
        assertEquals(2.0f, picture.getmScaleFactorValue(), 0.001f);
        post(6, "OnGetGP_Status");
        assertEquals("x 1.9", text(home, R.id.show_scale_view));
    }

    @Test
    public void lightModelSlidesTheDeviceLight() {
        // Sets the PDF first-run flag to false instead of calling skipFirstRun, so the guide
        // shows. For this model the guide shows its light page, whose button reveals the light
        // button.
        new SpUtils(app).putBoolean(Constant.APP_IS_FIRST_RUN_PDF, false);
        HomepageWiFi2CameraActivity home = open("YPC109A");
        assertTrue(visible(home, R.id.guide_view_light_rl));
        click(home, R.id.guide_view_click);
        assertTrue(visible(home, R.id.homepage_light));
        click(home, R.id.homepage_light);
        assertTrue(visible(home, R.id.show_light_view));
        idle(100);
        View slider = home.findViewById(R.id.show_light_view);
        // The slider track runs from one radius in from each end. A touch 30% along it is expected
        // to set wifination's static mLedPwm to 30.
        float radius = slider.getHeight() / 2f;
        float length = slider.getWidth() - 2 * radius;
        touch(slider, MotionEvent.ACTION_DOWN, radius + length * 0.3f, radius);
        assertEquals(30, (int) ReflectionHelpers.<Integer>getStaticField(wifination.class, "mLedPwm"));
        // A PWM value arriving from the device under OnGetPwmData moves the slider's own mProgress
        // to 70.
        post(70, "OnGetPwmData");
        assertEquals(70, (int) ReflectionHelpers.<Integer>getField(slider, "mProgress"));

        // Once the slider is hidden, a touch at 50% must leave mLedPwm at 30.
        click(home, R.id.homepage_light);
        assertFalse(visible(home, R.id.show_light_view));
        touch(slider, MotionEvent.ACTION_DOWN, radius + length * 0.5f, radius);
        assertEquals(30, (int) ReflectionHelpers.<Integer>getStaticField(wifination.class, "mLedPwm"));
    }

    @Test
    public void gyroModelTurnsTheSecondViewByTheDeviceAngle() {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("YPC208");
        // For this model, the second view and its mask show, while the first view and the
        // resolution row stay hidden; frames go only to the second view.
        assertTrue(visible(home, R.id.homepage_camera_photoview2) && visible(home, R.id.homepage_camera_zhezhao));
        assertFalse(visible(home, R.id.homepage_camera_photoview) || visible(home, R.id.camera_take_resolution_rl));
        cheapFrame(64, 48);
        assertEquals(64, shown(home, R.id.homepage_camera_photoview2).getWidth());
        assertNull(shown(home, R.id.homepage_camera_photoview));
        idle(600);

        TransformativeImageView picture = (TransformativeImageView) home.findViewById(R.id.homepage_camera_photoview2);
        byte[] angle = new byte[9];
        angle[4] = 4; // Y 1, Z 1: 45 degrees
        angle[6] = 4;
        // A clone is posted because the same array is changed and posted again below.
        post(angle.clone(), "GetDataFromWifi");
        // The expected matrix is taken after the 45-degree message and post-rotated by -45 degrees
        // about the image centre. Moving from 45 to 90 degrees must therefore turn the picture by
        // -45.
        Matrix turned = new Matrix(picture.getmMatrix());
        RectF rect = picture.getmImageRect();
        turned.postRotate(-45, rect.centerX(), rect.centerY());
        angle[6] = 0; // Z 0: 90 degrees
        post(angle, "GetDataFromWifi");
        assertArrayEquals(values(turned), values(picture.getmMatrix()), 0.01f);

        // Two taps hide and then show the bars, and the resolution row still stays hidden for this
        // model.
        click(home, R.id.homepage_camera_photoview2);
        click(home, R.id.homepage_camera_photoview2);
        assertTrue(visible(home, R.id.homepage_button_bar));
        assertFalse(visible(home, R.id.camera_take_resolution_rl));
    }

    @Test
    public void compareOpensThePreviewWithLiveFramesOrSaysNoData() throws Exception {
        skipFirstRun();
        File folder = emptySaveFolder();
        final HomepageWiFi2CameraActivity home = open("");
        // With an empty save folder, compare only toasts that no data is saved.
        click(home, R.id.homepage_compare);
        awaitToasts(1);
        assertLatestToast(R.string.File_Manager_No_Data_Saved);

        // A single saved Image_ file is enough for compare to start PhotoPreviewActivity with the
        // compare extra set to true.
        FileUtil.bytesToImageBitmap(frame(32, 24), new File(folder, "Image_1.jpg").getPath());
        click(home, R.id.homepage_compare);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(Constant.PHOTO_VIEW_COMPARE, false));
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        // A live frame then goes to the preview's live view and not to the home page's view.
        cheapFrame(64, 48);
        assertEquals(64, shown(preview, R.id.photo_preview_live).getWidth());
        assertNull(shown(home, R.id.homepage_camera_photoview));
    }

    @Test
    public void firstRunGuideHoldsTheButtonsUntilSkipped() throws Exception {
        new SpUtils(app).putBoolean(Constant.APP_IS_FIRST_RUN_PDF, false);
        HomepageWiFi2CameraActivity home = open("");
        assertTrue(visible(home, R.id.guide_yipc_view));
        assertEquals(app.getString(R.string.Guide_View_Content), text(home, R.id.guide_view_content));
        assertEquals(app.getString(R.string.Guide_View_Skip), text(home, R.id.guide_view_click));
        assertFalse(visible(home, R.id.guide_view_light_rl));
        // None of these buttons may act while the guide is up: no toast, no recording, no started
        // page and no popup.
        int[] held = {R.id.homepage_photo, R.id.homepage_video, R.id.homepage_setting,
                R.id.camera_take_more_resolution, R.id.homepage_save};
        for (int id : held) {
            click(home, id);
        }
        // The short sleep and idle give any delayed reaction time to happen before the
        // nothing-happened checks run.
        Thread.sleep(100);
        idle(0);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(wifination.mRecordPath);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        assertNull(Shadows.shadowOf(app).getLatestPopupWindow());

        // Skip hides the guide and stores APP_IS_FIRST_RUN as false; after that the photo button
        // works and toasts.
        click(home, R.id.guide_view_click);
        assertFalse(visible(home, R.id.guide_yipc_view));
        assertFalse(new SpUtils(app).getBoolean(Constant.APP_IS_FIRST_RUN, true));
        click(home, R.id.homepage_photo);
        awaitToasts(1);
    }

    @Test
    public void barsHideAfterSixSecondsAndATapTogglesThem() throws Exception {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("");
        click(home, R.id.homepage_video);
        awaitShown(home, R.id.homepage_photo, false);
        // After 7 s with no tap, the button bar and resolution row are hidden, while the top bar
        // and record timer stay visible.
        Thread.sleep(7000);
        idle(0);
        assertFalse(visible(home, R.id.homepage_button_bar) || visible(home, R.id.camera_take_resolution_rl));
        assertTrue(visible(home, R.id.camera_top_bar) && visible(home, R.id.camera_take_recode_rl));
        // During recording, a tap brings back only the button bar; the resolution row stays
        // hidden.
        click(home, R.id.homepage_camera_photoview);
        assertTrue(visible(home, R.id.homepage_button_bar));
        assertFalse(visible(home, R.id.camera_take_resolution_rl));

        // Once recording has stopped, taps toggle everything: the first hides both bars, and the
        // second shows them again with the resolution row.
        click(home, R.id.homepage_video);
        awaitToasts(1);
        click(home, R.id.homepage_camera_photoview);
        assertFalse(visible(home, R.id.homepage_button_bar) || visible(home, R.id.camera_top_bar));
        click(home, R.id.homepage_camera_photoview);
        assertTrue(visible(home, R.id.homepage_button_bar) && visible(home, R.id.camera_top_bar)
                && visible(home, R.id.camera_take_resolution_rl));
    }

    @Test
    public void cameraGoneStopsRecordingThenOpensTheInitPageOrCloses() throws Exception {
        skipFirstRun();
        HomepageWiFi2CameraActivity home = open("");
        click(home, R.id.homepage_video);
        awaitShown(home, R.id.homepage_photo, false);
        // A Wi-Fi state broadcast alone neither stops the recording nor opens another page.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle(0);
        assertNotNull(wifination.mRecordPath);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        // Status 0 sent through MainFrameHandleInstance shows the photo button again, stops the
        // recording with a save toast and starts the init page.
        MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(0, app);
        idle(0);
        assertTrue(visible(home, R.id.homepage_photo));
        awaitToasts(1);
        assertNull(wifination.mRecordPath);
        assertEquals(InitFrameActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.homepage_video);
        awaitShown(home, R.id.homepage_photo, false);
        // With the page paused and stopped, a Wi-Fi broadcast 2.1 s later finishes the activity,
        // and the recording still ends with a save toast.
        controller.pause().stop();
        Thread.sleep(2100);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle(0);
        assertTrue(home.isFinishing());
        awaitToasts(2);
        assertNull(wifination.mRecordPath);
    }
}
