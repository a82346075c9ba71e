/*
 * Scans the save folder and splits its files into photos and videos by name suffix, keeping the
 * result in two lists on one shared instance. Each scan builds new lists and swaps them in at the
 * end, so a reader that already holds a list sees no change to it. Both lists come out in reverse
 * path order.
 */
package com.ixvovo.application.filemanager.handler;

import android.os.Handler;

import com.ixvovo.application.bean.FileNode;
import com.ixvovo.application.i4seasonUtil.AppPathInfo;
import com.ixvovo.application.i4seasonUtil.Constant;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * 扫描拍照录像的保存目录，分为照片与视频
 */
public class InitCameraDataInstance {

    private static InitCameraDataInstance instance = new InitCameraDataInstance();

    private LinkedList<FileNode> mFilePhototArray = new LinkedList<FileNode>();
    private LinkedList<FileNode> mFileVideoArray = new LinkedList<FileNode>();

    public static InitCameraDataInstance getInstance() {
        return instance;
    }

    /**
     * 同步扫描，结果按文件名新的在前；调用方在扫描后读取列表
     */
    public synchronized void initCamerData(Handler handler) {
        // The lists are built locally and assigned only after the loop, so the fields never hold a
        // half-filled scan.
        LinkedList<FileNode> photos = new LinkedList<FileNode>();
        LinkedList<FileNode> videos = new LinkedList<FileNode>();
        // listFiles returns null when the folder is missing or unreadable; then both lists end up
        // empty.
        File[] files = new File(AppPathInfo.getSaveCameraDataPath()).listFiles();
        if (files != null) {
            // Sorting ascending and then prepending each match reverses the order: names a, b, c
            // come out as c, b, a.
            Arrays.sort(files);
            for (File file : files) {
                // Files that end with neither suffix are skipped.
                if (file.getName().endsWith(Constant.SAVE_PHOTO_SUFFIX)) {
                    photos.addFirst(new FileNode(file));
                } else if (file.getName().endsWith(Constant.SAVE_VIDEO_SUFFIX)) {
                    videos.addFirst(new FileNode(file));
                }
            }
        }
        mFilePhototArray = photos;
        mFileVideoArray = videos;
    }

    public LinkedList<FileNode> getFilePhototArray() {
        return mFilePhototArray;
    }

    public LinkedList<FileNode> getFileVideoArray() {
        return mFileVideoArray;
    }
}
