// Stand-in for the camera device SDK's camera data holder, which is not in the project.
package com.jni.AOADeviceHandle;

public class AOADeviceCameraData {
}
