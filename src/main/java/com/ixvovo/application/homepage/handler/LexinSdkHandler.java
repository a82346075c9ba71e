/*
 * Drives a Wi-Fi camera through the native wifination bridge. initLexin starts the stream on a
 * worker HandlerThread and registers with EventBus, which delivers events to the @Subscriber
 * methods by tag. A status event of 1 either marks the device online at once or, when license
 * checking is on, reads the license from device flash and checks it. Frames are routed to the
 * app's handlers, and other events supply firmware and model, LED brightness, key presses and an
 * angle built from three signed 16-bit readings. A Timer watchdog started in the constructor marks
 * the device offline when frames stop for over two seconds, then calls release and notifies the
 * delegate with 0.
 */
package com.ixvovo.application.homepage.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.joyhonest.wifination.wifination;
import com.ixvovo.application.WDApplication;
import com.ixvovo.application.devicefound.AcceptLicenseInstance;
import com.ixvovo.application.devicefound.LexinLicenseCheckInstance;
import com.ixvovo.application.function.FunctionSwitch;
import com.ixvovo.application.homepage.HomepageWiFi2CameraActivity;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.logmanage.LogWD;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LexinSdkHandler {

    private static Lock mLock = new ReentrantLock();

    private static volatile LexinSdkHandler instance = null;

    private boolean mIsLicenseCheck = false;    //是否已经进行过licensecDevice
    private boolean mIsOnline = false;
    private String mFirmwareVersion;    //固件版本号
    private String mModel = "";         //型号
    /**
     * Worker thread whose looper runs openHandler and handler_cmd; release quits it.
     */
    private HandlerThread thread1;

    private LexinStatusDelegate lexinStatusDelegate;

    private Handler mHandler;
    private Context mContext;
    private Timer timer = new Timer();

    public static LexinSdkHandler getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new LexinSdkHandler();
            }
            mLock.unlock();
        }
        return instance;
    }

    private LexinSdkHandler() {
        // Starts the watchdog 1 s after construction and then every 200 ms, before any camera
        // setup; until a frame arrives it only clears the online flags, because mIsDestory is
        // still false.
        timer.schedule(new ReflashTimerTask(), 1000, 200);
    }


    public void initLexin(LexinStatusDelegate lexinStatusDelegate) {
        // Takes the application context from WDApplication, since the caller passes none.
        this.mContext = WDApplication.getInstance().getmApplicationContext();
        this.lexinStatusDelegate = lexinStatusDelegate;

        initCameraData(mContext);

    }

    /**
     * Must follow initLexin, because it uses the thread and handlers created there. Clearing
     * mIsLicenseCheck makes the next connection check the license again. The closing sleep blocks
     * the calling thread, which is the Timer thread when ReflashTimerTask calls it.
     */
    public void release() {
        mIsLicenseCheck = false;
        EventBus.getDefault().unregister(this);
        openHandler.removeCallbacksAndMessages(null);
        handler_cmd.removeCallbacksAndMessages(null);

        thread1.quit();
        wifination.naStopRecord_All();
        wifination.naStop();
        SystemClock.sleep(200);
    }

    /**
     * 摄像头初始化
     *
     * @param mContext
     */

    private void initCameraData(Context mContext) {
        // Reset so the first status event after this init triggers a license read.
        mIsLicenseCheck = false;
        //初始化WiFiNation资源
        wifination.appContext = mContext;
        //实例化线程
        thread1 = new HandlerThread("MyHandlerThread");
        //启动线程
        thread1.start();
        // openHandler must exist before F_OpenStream runs, because its delayed task posts onto it.
        openHandler = new Handler(thread1.getLooper());
        //获取图片流
        wifination.naSetRevBmp(true);
        F_OpenStream();
        // From here the @Subscriber methods receive tagged events; release unregisters them.
        EventBus.getDefault().register(this);
        handler_cmd = new Handler(thread1.getLooper());


        // Once posted to handler_cmd, this runnable calls F_SentCmd and re-posts itself every 20
        // ms on the worker thread.
        Runnable_Cmd = new Runnable() {
            @Override
            public void run() {
                F_SentCmd();
                handler_cmd.postDelayed(this, 20);
            }
        };


    }

    private void F_ReadInfo() {
        //在此发请求命令
        byte cmd[] = new byte[20];
        cmd[0] = 'J';
        cmd[1] = 'H';
        cmd[2] = 'C';
        cmd[3] = 'M';
        cmd[4] = 'D';
        cmd[5] = ' ';
        cmd[6] = 0;
        // Only the first 7 of the 20 bytes are written; this is sent each time the device is
        // accepted online.
        wifination.naWriteport20000(cmd, 7);

    }

    private android.os.Handler handler_cmd;
    private Runnable Runnable_Cmd;

    private void F_SentCmd() {
    }


    private android.os.Handler openHandler;

    byte[] cmd = new byte[5];

    Runnable openRunnable = new Runnable() {
        @Override
        public void run() {
            // Starts the native stream; it runs on the worker thread through openHandler.
            wifination.naInit("");
        }
    };


    private void F_OpenStream() {
        // new Handler() binds to the calling thread's looper, so initLexin must run on a thread
        // that has a Looper. After 30 ms there, any pending open is cancelled and naInit is queued
        // on the worker to run 25 ms later.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openHandler.removeCallbacksAndMessages(null);
                openHandler.postDelayed(openRunnable, 25);
            }
        }, 30);
    }

    /**
     * 状态变化
     */
    @Subscriber(tag = "SDStatus_Changed")
    private void SDStatus_Changed(Integer nStatusA) {
        int nStatus = nStatusA.intValue();

        switch (nStatus) {
            case 1:
                // Only status 1 on a Wi-Fi camera does anything; other statuses and camera types
                // are ignored.
                if (Constant.IS_WIFI_CAMERA) {
                    LogWD.writeMsg(this, 16, "SDStatus_Changed nStatusA: " + nStatusA);
                    if (FunctionSwitch.LICENSE_CHECK) {
                        // mIsLicenseCheck stays true from the flash read until release or re-init,
                        // so repeated status 1 events start only one read; its result arrives
                        // through ReadDataFromFlash.
                        if (!mIsLicenseCheck) {
                            acceptLicense2Device();
                        }
                    } else {
                        F_ReadInfo();
                        if (lexinStatusDelegate != null) {
                            // The delegate hears 1 only when the shared flag goes from offline to
                            // online.
                            if (!Constant.DEVICE_IS_ONLINE) {
                                lexinStatusDelegate.lexinStatusChange(1);
                            }
                        }
                        Constant.DEVICE_IS_ONLINE = true;
                        mIsOnline = true;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取图片
     *
     * @param bmp 图片资源（Bitmap）
     */

    @Subscriber(tag = "ReviceBMP")
    private void ReviceBMP(final Bitmap bmp) {
        // Camera handler with message 120 first, otherwise mHandler with message 100; with neither
        // handler the frame is dropped.
        Handler mCameraHandler = MainFrameHandleInstance.getInstance().getmCameraHandler();
        if (mCameraHandler != null) {
            Message compare_msg = Message.obtain();
            compare_msg.what = 120;
            compare_msg.obj = bmp;
            mCameraHandler.sendMessage(compare_msg);
        } else {
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = 100;
                msg.obj = bmp;
                mHandler.sendMessage(msg);
            }
        }
        // Each frame refreshes the watchdog timestamp and arms it, so a later gap of over 2 s
        // leads to release.
        LAST_TIME = System.currentTimeMillis();
        mIsDestory = true;
    }


    // Written by the frame callback and read by the watchdog's Timer thread.
    private volatile long LAST_TIME = 0;
    private volatile boolean mIsDestory = false;


    @Subscriber(tag = "ReadDataFromFlash")
    private void ReadDataFromFlash(final byte[] data) {
        // A null read reports LICENSE_CHECK_ERROR; any non-null array, even an empty one, goes to
        // licenseCheckHandler, which rejects empty input itself.
        if (data != null) {
            licenseCheckHandler(data);
        } else {
            if (lexinStatusDelegate != null) {
                lexinStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
            }
        }


    }


    @Subscriber(tag = "GetWifiInfoData")
    private void GetWifiInfoData(final byte[] data) {
        // At least 34 bytes are needed because byte 33 is read.
        if (data == null || data.length < 34) {
            return;
        }
        // Firmware is byte 33 as two lowercase hex digits, so 0x05 gives 05 and 0xA3 gives a3.
        String fw = Integer.toHexString(data[33] & 0xFF);
        if (fw.length() < 2)
            fw = "0" + fw;
        mFirmwareVersion = fw;
        // Model is bytes 17 to 31 (15 bytes; the end index 32 is excluded), each taken as a
        // character and then uppercased; zero bytes stay in the string as NUL characters.
        byte[] mByte1 = Arrays.copyOfRange(data, 17, 32);
        mModel = "";
        for (byte b : mByte1)
            mModel += (char) b;
        mModel = mModel.toUpperCase();
        LogWD.writeMsg(this, Log.VERBOSE, "model: " + mModel);
    }


    private void licenseCheckHandler(byte[] data) {
        if (data == null || data.length == 0) {
            if (lexinStatusDelegate != null) {
                lexinStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
            }
            return;
        }
        byte[] license;
        byte c = data[0];
        LogWD.writeMsg(this, 16, "lic 首字节 c: " + c);
        // Input starting with 118 keeps its first 97 bytes, zero-padded if shorter; other input
        // gets 118 put in front of its first 96 bytes.
        if (c == 118)
            license = Arrays.copyOfRange(data, 0, 97);
        else {
            license = new byte[97];
            license[0] = 118;
            byte[] copyData = Arrays.copyOfRange(data, 0, 96);
            System.arraycopy(copyData, 0, license, 1, copyData.length);
            LogWD.writeMsg(this, 16, "license : " + license.length);
        }

        String model = "";
        String licStartStri = "";
        byte[] licbuf = new byte[85];
        // Only the final 8 bytes (indices 89 to 96) become the string passed to the check
        // alongside the whole array.
        for (int i = 0; i < license.length; i++) {
            if (i <= 3) {
                model += (char) license[i];
            } else if (i <= 88)
                licbuf[i - 4] = license[i];
            else if (i <= 96) {
                licStartStri += (char) license[i];
            } else {
                break;
            }
        }

        boolean is_success = LexinLicenseCheckInstance.getInstance().startLicenseCheck(license, licStartStri);
        LogWD.writeMsg(this, 16, "licenseCheckHandler isSucc: " + is_success);
        // On success the device info is requested and the device marked online; the delegate is
        // told only if the shared flag was false.
        if (is_success) {
            F_ReadInfo();
            if (lexinStatusDelegate != null) {
                if (!Constant.DEVICE_IS_ONLINE) {
                    lexinStatusDelegate.lexinStatusChange(1);
                }
            }
            Constant.DEVICE_IS_ONLINE = true;
            mIsOnline = true;
        } else {
            if (lexinStatusDelegate != null) {
                lexinStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
            }
        }
    }

    public void changLight(int progress) {
        // The cast keeps the low 8 bits, so 255 becomes -1 and 300 becomes 44.
        byte pvm = (byte) progress;
        wifination.naSetLedPWM(pvm);
        LogWD.writeMsg(this, 16, "设置 pvm： " + pvm);
    }

    public void acceptLight(IGetPwmData iGetPwmData) {
        LogWD.writeMsg(this, 16, "acceptLight： ");
        // The callback is stored before the request so the asynchronous OnGetPwmData event finds
        // it; a later call replaces it.
        this.iGetPwmData = iGetPwmData;
        wifination.naGetLedPWM();
    }

    private IGetPwmData iGetPwmData;

    public interface IGetPwmData {
        void OnGetPwmData(int pwmData);
    }

    @Subscriber(tag = "OnGetPwmData")
    private void OnGetPwmData(int nPVM) {
        LogWD.writeMsg(this, 16, "OnGetPwmData pvm： " + nPVM);
        if (iGetPwmData != null) {
            iGetPwmData.OnGetPwmData(nPVM);
        }
    }


    private boolean mIsFirst = true;
    private double mLastProgress;
    private float mAtan = 0;

    @Subscriber(tag = "GetDataFromWifi")
    private void GetDataFromWifi(byte[] nData) {
        // 9 bytes are needed: three 16-bit values in bytes 2 to 7 and a flag in byte 8.
        if (nData == null || nData.length < 9) {
            return;
        }

        // Bytes 0 and 1 are overwritten in the event's own array, so any other holder of that
        // array sees the change.
        nData[0] = 0x30;
        nData[1] = 9;
        byte nData2 = nData[2];
        byte nData3 = nData[3];

        byte nData21 = nData[4];
        byte nData31 = nData[5];

        byte nData22 = nData[6];
        byte nData32 = nData[7];

        byte nData4 = nData[8];

        // Only a zero flag byte produces an angle.
        if (0 == nData4) {
            // Each value's bytes come low then high. The int is divided by 4 before it becomes a
            // float, so the fraction is dropped: -101 gives -25.
            float X = pinJie2ByteToInt(nData3, nData2) / 4;
            float Y = pinJie2ByteToInt(nData31, nData21) / 4;
            float Z = pinJie2ByteToInt(nData32, nData22) / 4;
            // The reference angle from |Y|/|Z| is mapped to 0 to 360 degrees by the signs. Y=-100,
            // Z=100 gives 45, then 360-45 = 315. Z=0 with Y>0 gives the atan of infinity, which is
            // 90.
            double atan = Math.atan(Math.abs(Y) / Math.abs(Z));
            atan = Math.toDegrees(atan);
            if (Y >= 0 && Z >= 0) {

            } else if (Y >= 0 && Z < 0) {
                atan = 180 - atan;
            } else if (Y < 0 && Z < 0) {
                atan = 180 + atan;
            } else if (Y < 0 && Z >= 0) {
                atan = 360 - atan;
            }

            // The callback gets the change since the previous reading. The first call compares
            // against 0, and the difference is not wrapped, so 350 followed by 10 reports -340.
            float angle = (float) (atan - mLastProgress);
            mLastProgress = atan;
            if (iProgressChange != null) {
                iProgressChange.OnChangeProgress(angle);
            }

            mIsFirst = false;
            mAtan = (float) atan;
        }


    }


    /**
     * byte0 is sign-extended and byte1 masked to 0..255, giving a signed 16-bit value: (0xFF,
     * 0x9C) gives -100 and (0x01, 0x00) gives 256.
     */
    public int pinJie2ByteToInt(byte byte0, byte byte1) {
        return byte0 << 8 | (byte1 & 0xff);
    }


    /**
     * Runs on the Timer thread every 200 ms, so release and the delegate call happen off the main
     * thread.
     */
    private class ReflashTimerTask extends TimerTask {

        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            // Over 2000 ms without a frame clears the shared flag; before any frame LAST_TIME is
            // 0, so every tick clears it.
            if (curTime - LAST_TIME > 2000) {
                Constant.DEVICE_IS_ONLINE = false;
            }
            if (!Constant.DEVICE_IS_ONLINE) {
                Constant.DEVICE_IS_ONLINE = false;
                mIsOnline = false;
                // Release runs whenever the shared flag is false and a frame has arrived since the
                // last release, not only after a timeout; resetting mIsDestory makes it fire once
                // per run of frames.
                if (mIsDestory) {
                    release();
                    lexinStatusDelegate.lexinStatusChange(0);
                    mIsDestory = false;
                }
            } else {
                LogWD.writeMsg(this, 16, "SDStatus_Changed nStatusA: " + Constant.DEVICE_IS_ONLINE);
            }
        }
    }


    private void acceptLicense2Device() {
        // Set before the read so status events that arrive meanwhile start no second read.
        mIsLicenseCheck = true;
        wifination.naReadDataFromFlash();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public String getmFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setmFirmwareVersion(String mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }

    public boolean ismIsOnline() {
        return mIsOnline;
    }

    public void setmIsOnline(boolean mIsOnline) {
        this.mIsOnline = mIsOnline;
    }

    public String getmModel() {
        return mModel;
    }

    public void setmModel(String mModel) {
        this.mModel = mModel;
    }

    /**
     * status is 1 when the device is accepted online and 0 from the watchdog after release;
     * deviceCheckError gets LICENSE_CHECK_ERROR on a null flash read or a failed check.
     */
    public interface LexinStatusDelegate {
        void lexinStatusChange(int status);

        void deviceCheckError(int error);
    }


    @Subscriber(tag = "OnGetGP_Status")
    private void OnGetGP_Status(int re) {
        // Device key codes map to handler messages: 1 to the photo click, 2 to the video click, 5
        // to 302 and 6 to 301. Other values are ignored.
        if (re == 1) {
            //拍照
            LogWD.writeMsg(this, 16, "按键拍照");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(HomepageWiFi2CameraActivity.DEVICE_TAKE_PHOTO_CLICK);
            }
        } else if (re == 2) {
            //录像
            LogWD.writeMsg(this, 16, "按键录制");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(HomepageWiFi2CameraActivity.DEVICE_TAKE_VIDEO_CLICK);
            }
        } else if (re == 5) {
            LogWD.writeMsg(this, 16, "UP");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(302);
            }
        } else if (re == 6) {
            LogWD.writeMsg(this, 16, "DOWN");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(301);
            }
        }
    }


    /**
     * Receives the change in degrees computed in GetDataFromWifi.
     */
    public interface IProgressChange {
        void OnChangeProgress(float change);
    }


    private IProgressChange iProgressChange;


    public void setiProgressChange(IProgressChange iProgressChange) {
        this.iProgressChange = iProgressChange;
    }

    public float getmAtan() {
        return mAtan;
    }

    public void setmAtan(float mAtan) {
        this.mAtan = mAtan;
    }
}
