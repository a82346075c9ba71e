// Stand-in for the OTG storage SDK, which is not in the project: no OTG device is on this
// machine, so no firmware info comes.
package com.filemanagersdk;

import android.content.Context;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

public class UStorageDeviceCommandAPI {

    private static UStorageDeviceCommandAPI instance = new UStorageDeviceCommandAPI();

    public static UStorageDeviceCommandAPI getInstance() {
        return instance;
    }

    /** No OTG device answers: -1. */
    public int getFirmwareInfo(AOADeviceFirmInfo info) {
        return -1;
    }

    public int initiStorageDeviceManagerDll(Context context) {
        return 0;
    }
}
