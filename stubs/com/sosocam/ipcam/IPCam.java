// Stand-in for the IP camera SDK, which is not in the project: start_connect really tries a TCP
// connection to the camera, but without the camera's protocol no frames or firmware version come.
package com.sosocam.ipcam;

import com.sosocam.rcipcam.VIDEO_FRAME;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPCam {

    private static final int CONNECT_TIMEOUT_MS = 2000;

    private final List<IPCamListener> mListeners = new CopyOnWriteArrayList<IPCamListener>();
    private volatile CONN_STATUS mStatus = CONN_STATUS.IDLE;
    private boolean mIsRecording;

    public IPCam() {
    }

    public void add_listener(IPCamListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void set_user(String user) {
    }

    public void set_pwd(String pwd) {
    }

    public void set_https(boolean https) {
    }

    /** Tries host:port on a background thread and tells the listeners the result there. */
    public void start_connect(final String host, final int port, boolean b, int n) {
        mStatus = CONN_STATUS.CONNECTING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    mStatus = CONN_STATUS.CONNECTED;
                } catch (IOException e) {
                    mStatus = CONN_STATUS.DISCONNECTED;
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
                for (IPCamListener listener : mListeners) {
                    listener.on_status_changed(IPCam.this);
                }
            }
        }).start();
    }

    public CONN_STATUS status() {
        return mStatus;
    }

    public ERROR start_local_record(String fileName) {
        if (mStatus != CONN_STATUS.CONNECTED) {
            return ERROR.NOT_CONNECTED;
        }
        mIsRecording = true;
        return ERROR.OK;
    }

    public void stop_local_record() {
        mIsRecording = false;
    }

    /** Null until a camera tells its version; this stand-in has no protocol to ask it. */
    public String current_fw_version() {
        return null;
    }

    /** Without the camera's protocol no frames come. */
    public void play_video(int stream) {
    }

    public boolean ismIsRecording() {
        return mIsRecording;
    }

    public enum CONN_STATUS {
        IDLE, CONNECTING, CONNECTED, DISCONNECTED
    }

    public enum ERROR {
        OK(0), NOT_CONNECTED(1);

        public final int value;

        ERROR(int value) {
            this.value = value;
        }
    }

    /** Connection status and video frames of the camera. */
    public interface IPCamListener {
        void on_status_changed(IPCam ipcam);

        void on_camera_video_data(IPCam ipcam, VIDEO_FRAME frame);
    }
}
