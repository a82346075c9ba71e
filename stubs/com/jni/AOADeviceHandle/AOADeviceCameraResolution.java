// Stand-in for the camera device SDK's AOADeviceCameraResolution, which is not in the project: a
// width and height, as in AOADeviceCameraConfig.
package com.jni.AOADeviceHandle;

public class AOADeviceCameraResolution extends AOADeviceCameraConfig {
}
