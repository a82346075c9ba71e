/*
 * Looks up a string resource id through the given Context, so the text for the current locale
 * comes back.
 */
package com.ixvovo.application.Language;

import android.content.Context;

/**
 * 多语言文字：按当前语言读取字符串资源
 */
public class Strings {

    public static String getString(int id, Context context) {
        return context.getString(id);
    }
}
