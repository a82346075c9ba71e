/*
 * Connects to a network camera through the IPCam library, forwards each video frame as a Bitmap to
 * the app's handlers, and gates the device's online state behind a license read over HTTP.
 * initCheap configures and starts the connection. on_status_changed asks for video once connected,
 * and the first frame that arrives while offline triggers readLicense, whose JSON reply is turned
 * into bytes and passed to licenseCheckHandler. One shared instance holds the online flag, the
 * firmware string and the delegate. The delegate hears 1 when the license passes, 0 when an online
 * connection drops, or a license-check error code.
 */
package com.ixvovo.application.homepage.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.serenegiant.usb.Video;
import com.sosocam.ipcam.IPCam;
import com.sosocam.ipcammgr.IPCamMgr;
import com.sosocam.rcipcam.DISCOVERED_CAMERA_INFO;
import com.sosocam.rcipcam.VIDEO_FRAME;
import com.ixvovo.application.devicefound.AcceptLicenseInstance;
import com.ixvovo.application.devicefound.LexinLicenseCheckInstance;
import com.ixvovo.application.i4seasonUtil.Constant;
import com.ixvovo.application.i4seasonUtil.UtilTools;
import com.ixvovo.application.logmanage.LogWD;
import com.ixvovo.application.mainframe.MainFrameHandleInstance;
import com.ixvovo.application.pdfmake.thumbnails.ImgUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The IPCam callbacks below override members inherited from CheapSDKDeletagate, and
 * add_listener(this) in initCheap registers this object to receive them.
 */
public class CheapSdkHandler extends CheapSDKDeletagate {

    private static Lock mLock = new ReentrantLock();

    private static volatile CheapSdkHandler instance = null;

    /**
     * True from the first video frame until the connection leaves CONNECTED or deinitCheap runs;
     * while it is set, initCheap skips the connection setup.
     */
    private boolean mIsOnline = false;
    private IPCam m_ipcam;
    private String fw;

    /**
     * Stream index passed to play_video once the connection reaches CONNECTED.
     */
    private int m_playing_video_stream = 0;
    private Timer timer = new Timer();
    final List<DISCOVERED_CAMERA_INFO> store_list = new ArrayList<DISCOVERED_CAMERA_INFO>();

    private CheapStatusDelegate cheapStatusDelegate;
    /**
     * Fallback target for frames when the main frame has no camera handler.
     */
    private Handler mHandler;


    private CheapSdkHandler() {
        m_ipcam = new IPCam();
    }

    /**
     * Double-checked creation: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check stops two threads that both saw null from building two
     * instances.
     */
    public static CheapSdkHandler getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new CheapSdkHandler();
            }
            mLock.unlock();
        }
        return instance;
    }

    public void initCheap(Context context, CheapStatusDelegate cheapStatusDelegate) {
        this.cheapStatusDelegate = cheapStatusDelegate;
        System.out.println("init");
        // Setup runs only while offline, and deinitCheap clears the flag so a later call repeats
        // it; the delegate is replaced on every call either way.
        if (!mIsOnline) {
            IPCamMgr.init_flag = 8;
            IPCamMgr.init(context);
            m_ipcam.add_listener(this);
            m_ipcam.set_user("admin");
            m_ipcam.set_pwd("");
            m_ipcam.set_https(false);
            // The connection is asynchronous, and its outcome arrives through on_status_changed.
            m_ipcam.start_connect(Constant.CHEAP_CAMERA_HOST, Constant.CHEAP_CAMERA_PORT, true, 1);
        }
    }

    public void deinitCheap() {
        mIsOnline = false;
    }

    @Override
    public void on_status_changed(IPCam ipcam) {
        LogWD.writeMsg(this, Log.VERBOSE, "on_status_changed:");
        // Video is requested only on CONNECTED; every other status counts as offline.
        if (ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
            System.out.println("on_connect");
            ipcam.play_video(m_playing_video_stream);

        } else {
            // The delegate hears 0 only on the change from online, so repeated non-connected
            // statuses report once.
            if (mIsOnline) {
                if (cheapStatusDelegate != null) {
                    cheapStatusDelegate.cheapStatusChange(0);
                }
            }
            mIsOnline = false;
        }
    }

    @Override
    public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame) {
        LogWD.writeMsg(this, Log.VERBOSE, "on_camera_video_data:");
        // The first frame after going offline starts one license read. mIsOnline is set true just
        // below, before the HTTP reply comes back, so later frames start no further read. Without
        // a delegate no read is made.
        if (!mIsOnline) {
            if (cheapStatusDelegate != null) {
                readLicense();
            }
        }
        Constant.DEVICE_IS_ONLINE = true;
        mIsOnline = true;
        fw = ipcam.current_fw_version();
        // Decoded once and shared by recording and display; when decoding yields null, that null
        // is still forwarded to the handlers below.
        Bitmap bitmap = ImgUtil.byteToBitmap(video_frame.data);
        // The recording size is taken from the decoded bitmap, and the raw frame bytes are passed
        // on unchanged. A frame that does not decode is left out of the recording.
        if (Constant.IS_RECODER_VIDEO && bitmap != null) {
            Constant.RECODER_VIDEO_WIDTH = bitmap.getWidth();
            Constant.RECODER_VIDEO_HEIGHT = bitmap.getHeight();
            Video.getInstance().setRawYuv(video_frame.data);
        }
        // Frames go to the main frame's camera handler as message 120 when it exists, otherwise to
        // mHandler as message 100; with neither handler the frame is dropped.
        Handler mCameraHandler = MainFrameHandleInstance.getInstance().getmCameraHandler();
        if (mCameraHandler != null) {
            Message compare_msg = Message.obtain();
            compare_msg.what = 120;
            compare_msg.obj = bitmap;
            mCameraHandler.sendMessage(compare_msg);
        } else {
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = 100;
                msg.obj = bitmap;
                mHandler.sendMessage(msg);
            }
        }
    }

    private void readLicense() {
        System.out.println("readLicense");
        // Reads the license over plain HTTP from the same host and port as the video connection;
        // the reply body is parsed as JSON below.
        String url = "http://" + Constant.CHEAP_CAMERA_HOST + ":" + Constant.CHEAP_CAMERA_PORT + "/get_license.cgi?user=admin&pwd=&json=1";
        // Each call creates a new request queue, and the listener methods run when the request
        // completes.
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                System.out.println("succ");

                // Only an HTTP 200 with a non-empty body reaches parsing; every other outcome,
                // including onFailed, reports LICENSE_CHECK_ERROR.
                if (response.responseCode() == 200) {
                    String gsonStr = response.get();
                    if (!TextUtils.isEmpty(gsonStr)) {
                        Gson gson = new Gson();
                        CheapReadLicenseBean cheapReadLicenseBean = gson.fromJson(gsonStr, CheapReadLicenseBean.class);
                        readLicenseBackHandler(cheapReadLicenseBean);
                    } else {
                        cheapStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
                    }
                } else {
                    cheapStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogWD.writeMsg(this, 2, "readLicense onFailed");
                System.out.println("onerror:" + response.responseCode());
                System.out.println(response.get());
                cheapStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void readLicenseBackHandler(CheapReadLicenseBean cheapReadLicenseBean) {
        // The bean must parse, carry error 0 and include a license string; that string is
        // converted with hexString2Bytes before checking.
        if (cheapReadLicenseBean != null && cheapReadLicenseBean.error == 0 && cheapReadLicenseBean.license != null) {
            byte[] license = UtilTools.hexString2Bytes(cheapReadLicenseBean.license);
            licenseCheckHandler(license);
        } else {
            cheapStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
        }
    }

    private void licenseCheckHandler(byte[] data) {
        // Empty input reports an error and leaves the online state untouched.
        if (data == null || data.length == 0) {
            if (cheapStatusDelegate != null) {
                cheapStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
            }
            return;
        }
        byte[] license;
        byte c = data[0];
        LogWD.writeMsg(this, 16, "lic 首字节 c: " + c);
        // The check expects 97 bytes that start with 118. Input already starting with 118 keeps
        // its first 97 bytes, padded with zeros if shorter. Any other input gets 118 put in front
        // of its first 96 bytes, so 96 bytes starting with 5 become 118 followed by all 96.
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
        // Splits the 97 bytes into a 4-byte prefix, an 85-byte block and an 8-byte tail (indices
        // 89 to 96); only the tail, read as characters, is passed to the check together with the
        // full array.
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
        // On success both mIsOnline and the shared Constant flag are set, and the delegate hears
        // 1.
        boolean isSucc = LexinLicenseCheckInstance.getInstance().startLicenseCheck(license, licStartStri);
        System.out.println("licenseCheckHandler isSucc: " + isSucc);
        LogWD.writeMsg(this, 16, "licenseCheckHandler isSucc: " + isSucc);
        if (isSucc) {
            if (cheapStatusDelegate != null) {
                cheapStatusDelegate.cheapStatusChange(1);
            }
            Constant.DEVICE_IS_ONLINE = true;
            mIsOnline = true;
        } else {
            if (cheapStatusDelegate != null) {
                cheapStatusDelegate.deviceCheckError(AcceptLicenseInstance.LICENSE_CHECK_ERROR);
            }
        }
    }


    private void writeLicense() {
        String url = "http://" + Constant.CHEAP_CAMERA_HOST + ":" + Constant.CHEAP_CAMERA_PORT + "/set_license.cgi?user=admin&pwd=&license=aa00bb32";
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() != 200) {
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogWD.writeMsg(this, 2, "writeLicense onFailed");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Returns the numeric value of the IPCam.ERROR result from starting a local recording to the
     * given file.
     */
    public int startRecord(String fileName) {
        IPCam.ERROR error = m_ipcam.start_local_record(fileName);
        return error.value;
    }

    public void stopRecord() {
        m_ipcam.stop_local_record();
    }

    public boolean ismIsOnline() {
        return mIsOnline;
    }

    public void setmIsOnline(boolean mIsOnline) {
        this.mIsOnline = mIsOnline;
    }


    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Null until the first video frame, then refreshed from the camera on every frame.
     */
    public String getFw() {
        return fw;
    }

    /**
     * status is 1 after a passed license check and 0 when an online connection drops;
     * deviceCheckError receives LICENSE_CHECK_ERROR for any failed read or check.
     */
    public interface CheapStatusDelegate {

        void cheapStatusChange(int status);

        void deviceCheckError(int errorCode);
    }
}
