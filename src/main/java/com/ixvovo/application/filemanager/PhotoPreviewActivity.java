/*
 * Shows one saved photo, chosen by its index in the scanned photo list, and in compare mode a live
 * camera view beside it. In compare mode it registers its handler with the main-frame singleton,
 * which delivers frames as messages. onDestroy clears that registration only if this handler is
 * still the registered one, so a handler registered later by another screen stays in place.
 */
package com.ixvovo.application.filemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ixvovo.application.bean.FileNode;
import com.ixvovo.application.filemanager.handler.InitCameraDataInstance;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.ypcc.endoskop.R;

import java.util.LinkedList;

/**
 * 照片预览；对比模式下旁边显示相机的实时画面（打开期间它是相机画面的接收者）
 */
public class PhotoPreviewActivity extends Activity {

    private ImageView mLiveView;

    /**
     * 相机SDK发来的画面：what 120，obj 为 Bitmap
     */
    private Handler mCameraHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, and the Bitmap is shown as it arrives.
            if (msg.what == 120) {
                mLiveView.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ImageView imageView = (ImageView) findViewById(R.id.photo_preview_image);
        mLiveView = (ImageView) findViewById(R.id.photo_preview_live);
        // Defaults to 0 when the extra is missing.
        int position = getIntent().getIntExtra(Constant.FILENODE_OPEN_POSITION, 0);
        LinkedList<FileNode> photos = InitCameraDataInstance.getInstance().getFilePhototArray();
        // The list is whatever the last scan left; an index past its end leaves the main image
        // empty instead of throwing.
        if (position < photos.size()) {
            // Decodes the full file on the main thread; decodeFile returns null for a file it
            // cannot read, which leaves the view without an image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getmFilePath()));
        }
        if (getIntent().getBooleanExtra(Constant.PHOTO_VIEW_COMPARE, false)) {
            mLiveView.setVisibility(View.VISIBLE);
            MainFrameHandleInstance.getInstance().setmCameraHandler(mCameraHandler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is an identity comparison, so it matches only this activity's own handler.
        if (MainFrameHandleInstance.getInstance().getmCameraHandler() == mCameraHandler) {
            MainFrameHandleInstance.getInstance().setmCameraHandler(null);
        }
    }
}
