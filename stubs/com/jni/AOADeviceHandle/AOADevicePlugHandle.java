// Stand-in for the camera device SDK's USB accessory plug handler, which is not in the project:
// no USB accessory is on this machine, so attachDevice only keeps the listener a device would call.
package com.jni.AOADeviceHandle;

import android.content.Context;

public class AOADevicePlugHandle {

    private static AOADevicePlugHandle instance = new AOADevicePlugHandle();

    private IFileSystemInitSucc mFileSystemInitSucc;

    public static AOADevicePlugHandle getInstance() {
        return instance;
    }

    /** Keeps the listener; returns -1 as no accessory is attached. */
    public int attachDevice(Context context, IFileSystemInitSucc listener) {
        mFileSystemInitSucc = listener;
        return -1;
    }

    /** The listener kept, which a device (or a test) calls on its own thread. */
    public IFileSystemInitSucc getFileSystemInitSucc() {
        return mFileSystemInitSucc;
    }

    public void detachDevice() {
        mFileSystemInitSucc = null;
    }

    /** Plug and file-system events of the device. */
    public interface IFileSystemInitSucc {
        void fileSystemInitType(int type, int rec, int deviceType);
    }
}
