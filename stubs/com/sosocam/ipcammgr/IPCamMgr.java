// Stand-in for the IP camera SDK's manager, which is not in the project: nothing to set up here.
package com.sosocam.ipcammgr;

import android.content.Context;

public class IPCamMgr {

    public static int init_flag;

    public static void init(Context context) {
    }
}
