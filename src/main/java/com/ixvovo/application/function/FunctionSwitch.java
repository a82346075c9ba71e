package com.ixvovo.application.function;

/**
 * 功能开关
 */
public class FunctionSwitch {

    /**
     * 设备License校验，始终开启
     */
    public static final boolean LICENSE_CHECK = true;

    /**
     * 是否显示提示窗口（由设置中的保存值决定）
     */
    public static boolean SHOW_WINDOE_VIEW = false;
}
