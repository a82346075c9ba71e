/*
 * Message dialog that asks the user to join the camera's Wi-Fi; its confirm button opens the
 * system Wi-Fi settings screen.
 */
package com.ixvovo.application.initframe.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ixvovo.application.Language.Strings;
import com.ixvovo.application.homepage.dialog.MessageDialog;
import com.ypcc.endoskop.R;

/**
 * 提示连接相机的WiFi，可打开系统WiFi设置
 */
public class ConnectWiFiDialog extends MessageDialog {

    public ConnectWiFiDialog(Context context, int theme) {
        super(context, theme, Strings.getString(R.string.Connect_WiFi_Notice, context),
                Strings.getString(R.string.Connect_WiFi_Setting, context), Strings.getString(R.string.Dialog_Cancel, context));
    }

    @Override
    protected void onOk() {
        // Started from the dialog's activity, so no new-task flag is needed.
        mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
