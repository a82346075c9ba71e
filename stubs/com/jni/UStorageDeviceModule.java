// Stand-in for the Wi-Fi camera device SDK, which is not in the project: no camera is on this
// machine, so no firmware info comes unless a device (or a test) sets mCameraFirmInfo.
package com.jni;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

public class UStorageDeviceModule {

    private static UStorageDeviceModule instance = new UStorageDeviceModule();

    public int sdk_switch;

    public final StorageCommandHandle gStorageCommandHandle = new StorageCommandHandle();

    public static UStorageDeviceModule getInstance() {
        return instance;
    }

    /** The SDK's command calls to the Wi-Fi camera. */
    public static class StorageCommandHandle {

        /** Firmware info of the camera on the link; null while no camera answers. */
        public AOADeviceFirmInfo mCameraFirmInfo;

        private String mIp;

        public void cameraWifiSetSleep(int sleep) {
        }

        /** Only starts the SDK's link to ip:port; the camera answers later, if at all. */
        public int cameraWifiStart(String ip, int port, String logPath, int sdkSwitch) {
            mIp = ip;
            return 0;
        }

        public int cameraWifiGetFirmInfo(AOADeviceFirmInfo info) {
            AOADeviceFirmInfo camera = mCameraFirmInfo;
            if (camera == null) {
                return -1;
            }
            info.setLicense(camera.getLicense());
            info.setModelName(camera.getModelName());
            return 0;
        }

        public String getmIp() {
            return mIp;
        }
    }
}
