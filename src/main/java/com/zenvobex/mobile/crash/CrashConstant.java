/*
 * Static crash-log settings. The root path is read from external storage when the class loads.
 */
package com.zenvobex.mobile.crash;

import android.os.Environment;

public class CrashConstant {
    public static boolean SAVE;
    public static String CRASH_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";
    public static String CRASH_DIR;
    public static String CRASH_PATH;
}
