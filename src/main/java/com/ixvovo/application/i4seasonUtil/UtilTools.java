/*
 * Independent static helpers: Wi-Fi binding and gateway lookup for the camera, Uri-to-path lookup,
 * hex parsing, timestamps, the shutter sound, toasts and file creation. Only isAppOnForeground
 * depends on other state: the top activity that MainFrameHandleInstance records.
 */
package com.ixvovo.application.i4seasonUtil;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaActionSound;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixvovo.application.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class UtilTools {

    /**
     * 指定的界面是否在前台
     */
    public static boolean isAppOnForeground(Context context, Class<?> activityClass) {
        // When no activity is recorded, the top activity is null and isInstance returns false.
        return activityClass.isInstance(MainFrameHandleInstance.getInstance().getTopActivity());
    }

    /**
     * 让应用的网络走WiFi（相机的WiFi没有外网，系统可能改走移动数据）
     */
    public static void bindWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Binds to the first network that has Wi-Fi transport and stops there; if there is none,
        // the process binding is left as it was.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                connectivityManager.bindProcessToNetwork(network);
                return;
            }
        }
    }

    /**
     * WiFi网关（相机）的IP地址
     */
    public static String getWifiRouteIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int gateway = wifiManager.getDhcpInfo().gateway;
        return (gateway & 0xFF) + "." + ((gateway >> 8) & 0xFF) + "." + ((gateway >> 16) & 0xFF) + "." + ((gateway >> 24) & 0xFF);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uri 对应的文件路径
     */
    public static String getPath2Uri(Uri uri, Context context) {
        // A file: Uri already carries the path; any other Uri is looked up through the DATA
        // column, and a query with no row gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 十六进制字符串转字节数组，如 "76a0" → {0x76, 0xA0}
     */
    public static byte[] hexString2Bytes(String hex) {
        // length / 2 rounds down, so an odd trailing digit is ignored; a pair that isn't hex makes
        // parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static void playTakePhotoAudio(Context context) {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * 毫秒时间转字符串，如 2026-12-17-08:30:05:123
     */
    public static String getMsecTimeFromLong(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads;
        // it uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.US).format(new Date(time));
    }

    public static boolean createFolderInSdcard(String path) {
        File folder = new File(path);
        // Returns true when the path already exists; otherwise mkdirs creates the folder and any
        // missing parents.
        return folder.exists() || folder.mkdirs();
    }

    public static boolean createFileInfSdcard(String path) {
        File file = new File(path);
        try {
            // createNewFile does not create parent folders; an IOException makes the method return
            // false.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
