package com.ixvovo.application.homepage.handler;

import com.sosocam.ipcam.IPCam;

/**
 * 廉价WiFi相机SDK的回调（IPCam的监听者）
 */
public abstract class CheapSDKDeletagate implements IPCam.IPCamListener {
}
