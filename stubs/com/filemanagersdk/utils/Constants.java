// Stand-in for the OTG storage SDK's constants, which are not in the project.
package com.filemanagersdk.utils;

public class Constants {
    public static int CARD;
}
