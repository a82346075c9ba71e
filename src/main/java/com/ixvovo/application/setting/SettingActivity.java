/*
 * Settings screen whose content is a WsCenterView; it finds the list inside that view and fills it
 * with one-line rows from the setting_items string array, in the array's order.
 */
package com.ixvovo.application.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvovo.application.setting.view.WsCenterView;
import com.ypcc.endoskop.R;

/**
 * 设置界面：内容为 WsCenterView，列表按其条目常量的顺序显示
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WsCenterView wsCenterView = new WsCenterView(this);
        setContentView(wsCenterView);
        // Relies on WsCenterView's layout holding a view with this id; without it findViewById
        // returns null and setAdapter throws.
        ListView settingListview = (ListView) wsCenterView.findViewById(R.id.setting_listview);
        settingListview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.setting_items)));
    }
}
