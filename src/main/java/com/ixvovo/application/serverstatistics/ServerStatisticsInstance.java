package com.ixvovo.application.serverstatistics;

import android.content.Context;

import com.ixvovo.application.logmanage.LogWD;

/**
 * Stand-in for the usage-statistics service, which is not in the project: it uploads nothing.
 */
public class ServerStatisticsInstance {

    private static ServerStatisticsInstance instance = new ServerStatisticsInstance();

    public static ServerStatisticsInstance getInstance() {
        return instance;
    }

    public void acceptAndUploadServer(Context context) {
        LogWD.writeMsg(this, 8, "acceptAndUploadServer(): no statistics service in this build");
    }
}
