/*
 * Holds one shared checker created when the class loads; its startLicenseCheck ignores both
 * arguments and answers false on every call, including for null input.
 */
package com.ixvovo.application.devicefound;

/**
 * 乐信与廉价WiFi相机的License校验。
 * 校验所需的密钥与算法不在本项目中：这里拒绝所有License，任何设备都无法通过。
 */
public class LexinLicenseCheckInstance {

    private static LexinLicenseCheckInstance instance = new LexinLicenseCheckInstance();

    public static LexinLicenseCheckInstance getInstance() {
        return instance;
    }

    public boolean startLicenseCheck(byte[] license, String licStartStri) {
        return false;
    }
}
