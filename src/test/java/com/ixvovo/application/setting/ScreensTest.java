/*
 * Robolectric tests build the settings, saved-files and photo-preview screens and check two
 * helpers those screens use: the progress dialog from MainFrameHandleInstance and VideoToast.
 * Files are written into the folder from emptySaveFolder before the screen that should list them
 * is built. The preview test also checks that MainFrameHandleInstance holds a camera handler only
 * while the preview is open.
 */
package com.ixvovo.application.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvovo.application.AppTestBase;
import com.ixvovo.application.filemanager.FileShowActivity;
import com.ixvovo.application.filemanager.PhotoPreviewActivity;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.ixvovo.application.setting.view.WsCenterView;
import com.ixvovo.application.videoplay.widget.VideoToast;
import com.ypcc.endoskop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ScreensTest extends AppTestBase {

    @Test
    public void settingsScreenListsTheItemsOfWsCenterViewInOrder() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is WsCenterView, so the settings layout has it at
        // its root.
        assertTrue(content.getChildAt(0) instanceof WsCenterView);
        ListView list = (ListView) activity.findViewById(R.id.setting_listview);
        // WIFI_CAMERA is the last index, since the item count is WIFI_CAMERA + 1; if WIFI_CAMERA
        // were 3, there would be 4 items. Items are the plain label strings.
        assertEquals(WsCenterView.WIFI_CAMERA + 1, list.getAdapter().getCount());
        assertEquals("Language", list.getAdapter().getItem(WsCenterView.LANGUAGE_ITEM));
        assertEquals("Wi-Fi camera", list.getAdapter().getItem(WsCenterView.WIFI_CAMERA));
    }

    @Test
    public void savedFilesScreenListsPhotosAndVideosOrSaysThereAreNone() throws Exception {
        File folder = emptySaveFolder();
        Activity empty = Robolectric.buildActivity(FileShowActivity.class).setup().get();
        assertTrue(visible(empty, R.id.file_show_empty));
        // Of the three files, only two are listed: the jpg and the file with SAVE_VIDEO_SUFFIX
        // count, and the .txt is left out.
        new File(folder, "Image_1.jpg").createNewFile();
        new File(folder, "Video_1" + Constant.SAVE_VIDEO_SUFFIX).createNewFile();
        new File(folder, "notes.txt").createNewFile();
        Activity listed = Robolectric.buildActivity(FileShowActivity.class).setup().get();
        ListView list = (ListView) listed.findViewById(R.id.file_show_lv);
        assertEquals(2, list.getAdapter().getCount());
        // The photo comes first in the adapter.
        assertEquals("Image_1.jpg", list.getAdapter().getItem(0));
        assertFalse(visible(listed, R.id.file_show_empty));
    }

    @Test
    public void comparePreviewShowsThePhotoAndReceivesFramesOnlyWhileOpen() throws Exception {
        File folder = emptySaveFolder();
        FileOutputStream out = new FileOutputStream(new File(folder, "Image_1.jpg"));
        frame(40, 30).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        com.ixvovo.application.filemanager.handler.InitCameraDataInstance.getInstance().initCamerData(null);
        Intent intent = new Intent(app, PhotoPreviewActivity.class)
                .putExtra(Constant.FILENODE_OPEN_POSITION, 0).putExtra(Constant.PHOTO_VIEW_COMPARE, true);
        ActivityController<PhotoPreviewActivity> controller = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup();
        PhotoPreviewActivity preview = controller.get();
        // The saved JPEG is decoded into the main image, and compare mode also shows the live
        // view.
        assertNotNull(((ImageView) preview.findViewById(R.id.photo_preview_image)).getDrawable());
        assertTrue(visible(preview, R.id.photo_preview_live));
        assertNotNull(MainFrameHandleInstance.getInstance().getmCameraHandler());
        // A bitmap sent to the camera handler with what 120 appears in the live view after
        // idle(10).
        MainFrameHandleInstance.getInstance().getmCameraHandler().obtainMessage(120, frame(8, 6)).sendToTarget();
        idle(10);
        assertNotNull(((ImageView) preview.findViewById(R.id.photo_preview_live)).getDrawable());
        controller.destroy();
        // Destroy clears the handler, so frames can no longer reach a closed preview.
        assertNull(MainFrameHandleInstance.getInstance().getmCameraHandler());
    }

    @Test
    public void progressDialogShowsOnTheScreenInFrontAndCloses() {
        Activity front = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        assertTrue(latestDialog() instanceof ProgressDialog && latestDialog().isShowing());
        // The dialog's context wraps the activity in front, so the dialog is shown on that screen.
        assertSame(front, ((android.content.ContextWrapper) latestDialog().getContext()).getBaseContext());
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void videoToastShowsItsOwnViewCentredAndHidesIt() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        VideoToast toast = new VideoToast(activity);
        toast.onShow();
        Toast shown = ShadowToast.getLatestToast();
        // onShow shows this same toast object, not a new one.
        assertSame(toast, shown);
        assertNotNull(shown.getView().findViewById(R.id.video_toast_text));
        assertEquals(View.VISIBLE, shown.getView().getVisibility());
        assertEquals(Gravity.CENTER, shown.getGravity());
        // With Gravity.CENTER, a y offset of -100 places the toast 100 pixels above centre.
        assertEquals(-100, shown.getYOffset());
        toast.onHide();
        // onHide only hides the custom view; the toast object stays.
        assertEquals(View.GONE, shown.getView().getVisibility());
    }
}
