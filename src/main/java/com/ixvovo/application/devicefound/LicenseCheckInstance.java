/*
 * Holds one shared checker created when the class loads; startLicenseCheck ignores the license
 * bytes and serial string and answers false on every call.
 */
package com.ixvovo.application.devicefound;

/**
 * WiFi/OTG设备的License校验。
 * 校验所需的密钥与算法不在本项目中：这里拒绝所有License，任何设备都无法通过。
 */
public class LicenseCheckInstance {

    private static LicenseCheckInstance instance = new LicenseCheckInstance();

    public static LicenseCheckInstance getInstance() {
        return instance;
    }

    public boolean startLicenseCheck(byte[] license, String sn) {
        return false;
    }
}
