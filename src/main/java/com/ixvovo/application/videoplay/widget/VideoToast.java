/*
 * Shows a short toast with a custom layout, centred on screen and raised 100 pixels, pairing show
 * and cancel with making its content view visible or gone.
 */
package com.ixvovo.application.videoplay.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ypcc.endoskop.R;

public class VideoToast extends Toast {
    public VideoToast(Context context) {
        super(context);
        LayoutInflater inflate = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout only gets a parent when the toast window displays
        // it.
        mToastView = inflate.inflate(R.layout.video_toast_transient_notification, null);
        mDuration = LENGTH_SHORT;
        super.setView(mToastView);
        super.setDuration(mDuration);
        super.setGravity(Gravity.CENTER, 0,-100);
    }

    public void onHide() {
        mToastView.setVisibility(View.GONE);
        super.cancel();
    }

    public void onShow() {
        mToastView.setVisibility(View.VISIBLE);
        super.show();
    }

    View mToastView;
    int mDuration;
}
