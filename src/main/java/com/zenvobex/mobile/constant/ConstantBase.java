/*
 * Mutable static field for the app name, null until something sets it.
 */
package com.zenvobex.mobile.constant;

public class ConstantBase {
    public static String APP_NAME;
}
