/*
 * Message dialog shown when a permission is refused; its confirm button opens this app's page in
 * the system settings, where the user can grant the permission by hand.
 */
package com.ixvovo.application.initframe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixvovo.application.Language.Strings;
import com.ixvovo.application.homepage.dialog.MessageDialog;
import com.ypcc.endoskop.R;

/**
 * 有权限被拒绝时的提示，可打开应用的系统设置
 */
public class PermissionsResultDialog extends MessageDialog {

    public PermissionsResultDialog(Context context, int theme) {
        super(context, theme, Strings.getString(R.string.Permissions_Notice, context),
                Strings.getString(R.string.Permissions_Setting, context), Strings.getString(R.string.Dialog_Cancel, context));
    }

    @Override
    protected void onOk() {
        // A package: Uri built from the package name selects this app's details page rather than
        // the general settings list.
        mActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null)));
    }
}
