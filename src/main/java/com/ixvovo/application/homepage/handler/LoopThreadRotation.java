/*
 * Runs one lazily created daemon thread that polls the camera once a second through the SDK
 * firmware-info call. It remembers the last known state and calls the delegate only when that
 * state changes, with 0 for online and 1 for offline. The starting state is offline, so a camera
 * that never answers produces no callback. The loop ends when the thread is interrupted during its
 * sleep.
 */
package com.ixvovo.application.homepage.handler;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.UStorageDeviceModule;

/**
 * WiFi相机轮询线程：每秒通过SDK读一次相机的固件信息，相机上线报 0，断开报 1
 */
public class LoopThreadRotation extends Thread {

    private static LoopThreadRotation instance = null;

    private boolean mIsStart = false;
    private boolean mIsOnline = false;
    private DeviceStatusDelegate deviceStatusDelegate;
    private AOADeviceCameraData aoaDeviceCameraData;

    /**
     * Synchronized so two first calls cannot create two threads; a Thread can be started only
     * once, so start may be called only once on this instance.
     */
    public static synchronized LoopThreadRotation getInstance() {
        if (instance == null) {
            instance = new LoopThreadRotation();
        }
        return instance;
    }

    private LoopThreadRotation() {
        super("LoopThreadRotation");
        // Daemon, so this thread does not keep the process alive.
        setDaemon(true);
    }

    @Override
    public synchronized void start() {
        // Set before super.start, so run sees true on its first loop check.
        mIsStart = true;
        super.start();
    }

    @Override
    public void run() {
        while (mIsStart) {
            // The poll blocks this thread, not the UI; a zero status means the camera answered.
            boolean isOnline = UStorageDeviceModule.getInstance().gStorageCommandHandle
                    .cameraWifiGetFirmInfo(new AOADeviceFirmInfo()) == 0;
            if (isOnline != mIsOnline) {
                mIsOnline = isOnline;
                if (deviceStatusDelegate != null) {
                    // Called on this polling thread, so a delegate that touches views has to
                    // switch to the main thread.
                    deviceStatusDelegate.deviceStatusChange(isOnline ? 0 : 1);
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt stops the loop at once, without another poll.
                return;
            }
        }
    }

    public boolean ismIsStart() {
        return mIsStart;
    }

    public void setDeviceStatusDelegate(DeviceStatusDelegate deviceStatusDelegate) {
        this.deviceStatusDelegate = deviceStatusDelegate;
    }

    public void setAoaDeviceCameraData(AOADeviceCameraData aoaDeviceCameraData) {
        this.aoaDeviceCameraData = aoaDeviceCameraData;
    }

    public interface DeviceStatusDelegate {
        /**
         * @param status 0：相机上线，1：相机断开
         */
        void deviceStatusChange(int status);
    }
}
