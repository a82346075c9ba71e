/*
 * Lists saved photos and videos by file name. onCreate rescans the save folder synchronously on
 * the main thread and then copies the photo names, followed by the video names, into one list. It
 * binds that list to a simple text list view, whose empty view shows when the scan found nothing.
 */
package com.ixvovo.application.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvovo.application.bean.FileNode;
import com.ixvovo.application.filemanager.handler.InitCameraDataInstance;
import com.ypcc.endoskop.R;

import java.util.ArrayList;

/**
 * 已保存的文件：保存目录中的照片与视频
 */
public class FileShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_show);
        // The rescan has to come first, because the getters return whatever lists the last scan
        // built.
        InitCameraDataInstance.getInstance().initCamerData(null);
        ArrayList<String> names = new ArrayList<String>();
        for (FileNode fileNode : InitCameraDataInstance.getInstance().getFilePhototArray()) {
            names.add(fileNode.getmFileName());
        }
        // Videos come after every photo, so the two groups never interleave even when their names
        // would sort together.
        for (FileNode fileNode : InitCameraDataInstance.getInstance().getFileVideoArray()) {
            names.add(fileNode.getmFileName());
        }
        ListView listView = (ListView) findViewById(R.id.file_show_lv);
        listView.setEmptyView(findViewById(R.id.file_show_empty));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
