/*
 * Holds the license error codes and a device-presence check on one shared instance created when
 * the class loads. The check asks the device SDK to fill a firmware-info object and reads a zero
 * status as a connected OTG device.
 */
package com.ixvovo.application.devicefound;

import android.content.Context;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

/**
 * 设备License结果的错误码，以及OTG设备是否已接入
 */
public class AcceptLicenseInstance {

    public static final int LICENSE_CHECK_ERROR = 1001;
    public static final int DEVICE_ILLEGAL = 1002;
    public static final int DEVICE_MATCH_ERROR = 1003;

    private static AcceptLicenseInstance instance = new AcceptLicenseInstance();

    public static AcceptLicenseInstance getInstance() {
        return instance;
    }

    /**
     * OTG设备是否在线：能读到固件信息即为在线
     */
    public boolean acceptOTGDeviceInfo(Context context) {
        // A new firmware-info object is filled on each call, and any non-zero status reads as
        // offline.
        return UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(new AOADeviceFirmInfo()) == 0;
    }

    /**
     * Receives a failure as an int code; the constants above are the codes this class defines.
     */
    public interface LicenseCheckListener {
        void licenseCheckError(int errCode);
    }
}
