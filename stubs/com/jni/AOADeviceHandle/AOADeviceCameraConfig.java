// Stand-in for the camera device SDK's AOADeviceCameraConfig, which is not in the project: a width and height.
package com.jni.AOADeviceHandle;

public class AOADeviceCameraConfig {

    public int wWidth;
    public int wHeight;

    public void SetWidth(int width) {
        wWidth = width;
    }

    public void SetHeight(int height) {
        wHeight = height;
    }
}
