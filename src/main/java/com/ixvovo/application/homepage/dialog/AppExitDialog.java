/*
 * Asks the user to confirm leaving the app, using the message dialog with localized notice, OK and
 * Cancel texts. OK finishes this activity and every activity below it in the same task.
 */
package com.ixvovo.application.homepage.dialog;

import android.content.Context;

import com.ixvovo.application.Language.Strings;
import com.ypcc.endoskop.R;

/**
 * 退出应用确认
 */
public class AppExitDialog extends MessageDialog {

    public AppExitDialog(Context context, int theme) {
        super(context, theme, Strings.getString(R.string.App_Exit_Notice, context),
                Strings.getString(R.string.Dialog_Ok, context), Strings.getString(R.string.Dialog_Cancel, context));
    }

    /**
     * 关闭本任务中的所有界面
     */
    @Override
    protected void onOk() {
        // Runs after the base click handler has already dismissed the dialog.
        mActivity.finishAffinity();
    }
}
