/*
 * Builds a settings panel by inflating the ws_main_info layout directly into this CenterView and
 * then looking up its settings list, so the list reference is set once construction ends.
 */
package com.ixvovo.application.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.ypcc.endoskop.R;

public class WsCenterView extends CenterView{

	public WsCenterView(Context context) {
		this(context, null);
	}
	
	public WsCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = getInflater();
		inflater.inflate(R.layout.ws_main_info, this);
		// initUI must run after inflation, because findViewById only finds the list once the
		// layout is attached to this view.
		initUI();
	}
	
	private void initUI() {
        //init setting Listview
        mSettingListview = findViewById(R.id.setting_listview);
		
	}

	public static final int LANGUAGE_ITEM = 0;
	public static final int ABOUT_ITEM = 1; 
	public static final int WINDOW_VIEW_ITEM = 2;
	public static final int FRAME_RATE = 3;
	public static final int IMAGE_FORMAT = 4;
	public static final int PDF_ITEM = 5;
	public static final int PRIVACY_POLICY = 6;
    public static final int WIFI_CAMERA = 7;

	protected ListView mSettingListview;
}
