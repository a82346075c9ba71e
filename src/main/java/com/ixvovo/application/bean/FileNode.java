/*
 * Wraps one File and exposes its bare name and absolute path, both read from the File on each
 * call.
 */
package com.ixvovo.application.bean;

import java.io.File;

/**
 * 保存目录中的一个文件
 */
public class FileNode {

    private File mFile;

    public FileNode(File file) {
        this.mFile = file;
    }

    public String getmFileName() {
        return mFile.getName();
    }

    public String getmFilePath() {
        return mFile.getAbsolutePath();
    }
}
