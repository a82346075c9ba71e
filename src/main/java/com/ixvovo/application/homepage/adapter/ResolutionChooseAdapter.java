/*
 * Feeds a list view with camera resolutions, one text row per entry showing width x height. A row
 * gets the highlight colour when its size equals the size in the shared config object, and no row
 * does while mIsChange is set. setmIsChange redraws the rows straight away.
 */
package com.ixvovo.application.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.ypcc.endoskop.R;

import java.util.ArrayList;

/**
 * 分辨率选择列表，每行显示 "宽x高"，当前分辨率一行用其他颜色标出
 */
public class ResolutionChooseAdapter extends BaseAdapter {

	private static final int COLOR_NORMAL = 0xFF333333;
	private static final int COLOR_CURRENT = 0xFF1E88E5;

	private LayoutInflater mInflater;
	/**
	 * Read on every getView, so a change to its width or height shows at the next redraw.
	 */
	private AOADeviceCameraConfig mConfig;
	private ArrayList<AOADeviceCameraResolution> mList;
	/** 正在更改分辨率时不标出当前一行 */
	private boolean mIsChange = false;

	public ResolutionChooseAdapter(Context context, AOADeviceCameraConfig config,
			ArrayList<AOADeviceCameraResolution> list) {
		mInflater = LayoutInflater.from(context);
		mConfig = config;
		mList = list;
	}

	public void setmIsChange(boolean isChange) {
		mIsChange = isChange;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; the text and colour are both set again below,
		// so no old highlight carries over.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_resolution_choose, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_resolution_text);
		AOADeviceCameraResolution resolution = mList.get(position);
		textView.setText(resolution.wWidth + "x" + resolution.wHeight);
		// Example: with the config at 1280x720, the 1280x720 row is highlighted and 640x480 is
		// not; while mIsChange is true, neither is.
		boolean isCurrent = !mIsChange && resolution.wWidth == mConfig.wWidth
				&& resolution.wHeight == mConfig.wHeight;
		textView.setTextColor(isCurrent ? COLOR_CURRENT : COLOR_NORMAL);
		return convertView;
	}
}
