// Stand-in for the OTG storage SDK's log switch, which is not in the project.
package com.filemanagersdk.logmanage;

public class LogManagerWD {
    public static int LOG_SWITCH;
}
