/*
 * Acts as a thin shared front for the SDK plug handle. Attaching passes the Context and the
 * file-system-ready callback straight to the SDK and returns its status; detaching releases the
 * device through the same handle.
 */
package com.ixvovo.application.devicefound;

import android.content.Context;

import com.jni.AOADeviceHandle.AOADevicePlugHandle;

/**
 * OTG设备的接入：把插拔回调交给设备SDK
 */
public class UstorageDeviceInstance {

    /**
     * 设备请求（USB权限）失败
     */
    public static final int DEVICE_REQUEST_ERROR = -1;

    private static UstorageDeviceInstance instance = new UstorageDeviceInstance();

    public static UstorageDeviceInstance getInstance() {
        return instance;
    }

    public int tryAttcheDeviceHandle(Context context, AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc) {
        // Returns the SDK status unchanged, so callers compare it with DEVICE_REQUEST_ERROR
        // themselves.
        return AOADevicePlugHandle.getInstance().attachDevice(context, iFileSystemInitSucc);
    }

    public void dectoryDeviceModule() {
        AOADevicePlugHandle.getInstance().detachDevice();
    }
}
