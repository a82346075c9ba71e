/*
 * Builds a simple message dialog. The constructor fills the layout's message and button texts,
 * routes their clicks to itself and hides the cancel button when its text is null. Any click
 * dismisses the dialog first, and only the OK button then calls onOk, which subclasses override.
 */
package com.ixvovo.application.homepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ypcc.endoskop.R;

/**
 * 提示对话框：一段文字，一个确认按钮，可选的取消按钮；点任一按钮关闭
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    protected Activity mActivity;

    /**
     * @param cancel 取消按钮的文字，null 时不显示
     */
    public MessageDialog(Context context, int theme, String message, String ok, String cancel) {
        super(context, theme);
        // The context must be an Activity or this cast throws ClassCastException; subclasses use
        // the field in onOk.
        mActivity = (Activity) context;
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView okView = (TextView) findViewById(R.id.dialog_ok);
        TextView cancelView = (TextView) findViewById(R.id.dialog_cancel);
        okView.setText(ok);
        okView.setOnClickListener(this);
        if (cancel == null) {
            // With no cancel text the button gets no listener either, so only OK can close the
            // dialog by click.
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so onOk runs with the dialog already closed.
        dismiss();
        if (v.getId() == R.id.dialog_ok) {
            onOk();
        }
    }

    /**
     * 确认按钮的操作
     */
    protected void onOk() {
    }
}
