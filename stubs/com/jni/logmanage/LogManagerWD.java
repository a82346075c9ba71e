// Stand-in for the camera device SDK's log switch, which is not in the project.
package com.jni.logmanage;

public class LogManagerWD {
    public static int LOG_SWITCH;
}
