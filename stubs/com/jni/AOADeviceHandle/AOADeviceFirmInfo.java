// Stand-in for the camera device SDK's firmware info holder, which is not in the project.
package com.jni.AOADeviceHandle;

import java.util.Arrays;

public class AOADeviceFirmInfo {

    private byte[] mLicense;
    private String mModelName;

    public byte[] getLicense() {
        return mLicense;
    }

    public void setLicense(byte[] license) {
        mLicense = license;
    }

    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    @Override
    public String toString() {
        return "AOADeviceFirmInfo{modelName=" + mModelName + ", license=" + Arrays.toString(mLicense) + "}";
    }
}
