/*
 * Message dialog that shows the given error text with only a close label, and sends message 100 to
 * the supplied handler when it goes away.
 */
package com.ixvovo.application.initframe.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.ixvovo.application.Language.Strings;
import com.ixvovo.application.homepage.dialog.MessageDialog;
import com.ypcc.endoskop.R;

/**
 * 相机初始化错误（或License错误）提示；关闭时给 handler 发 100，恢复默认提示
 */
public class CameraDeviceInitializationErrorDialog extends MessageDialog {

    public CameraDeviceInitializationErrorDialog(Context context, int theme, String errorCause, final Handler handler) {
        super(context, theme, errorCause, Strings.getString(R.string.Dialog_Close, context), null);
        // The listener fires on every dismissal, not only on the close button, so the handler
        // hears about each closing; the handler must not be null.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.sendEmptyMessage(100);
            }
        });
    }
}
