package com.ixvovo.application.initframe;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;

import com.ixvovo.application.AppTestBase;
import com.ixvovo.application.homepage.handler.LoopThreadRotation;
import com.ixvovo.application.homepage.handler.baishiwei.BaishiweiSdkHandler;
import com.ixvovo.application.initframe.dialog.ConnectWiFiDialog;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.joyhonest.wifination.wifination;
import com.ypcc.endoskop.R;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        assertEquals("127.0.0.1", UStorageDeviceModule.getInstance().gStorageCommandHandle.getmIp());
        assertTrue(LoopThreadRotation.getInstance().ismIsStart());
        assertNotNull(wifination.appContext);
        assertNotNull(BaishiweiSdkHandler.getInstance().getmDellegate());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AOADevicePlugHandle.getInstance().getFileSystemInitSucc() != null;
            }
        });
        idle(2900);
        assertFalse(latestDialog() instanceof ConnectWiFiDialog);
        idle(200);
        assertTrue(latestDialog() instanceof ConnectWiFiDialog && latestDialog().isShowing());
        assertFalse(Shadows.shadowOf(app).hasReceiverForIntent(new Intent("languageChangeNotify")));
        idle(2000);
        assertTrue(Shadows.shadowOf(app).hasReceiverForIntent(new Intent("languageChangeNotify")));
    }
}
