// Stand-in for the UVC camera library's video recorder, which is not in the project: it only
// keeps the last raw frame handed to it.
package com.serenegiant.usb;

public class Video {

    private static Video instance = new Video();

    private byte[] mRawYuv;

    public static Video getInstance() {
        return instance;
    }

    public void setRawYuv(byte[] rawYuv) {
        mRawYuv = rawYuv;
    }
}
