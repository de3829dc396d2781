/*
 * Mutable static field for the server base URL, null until something sets it.
 */
package com.zenvobex.mobile.constant;

public class ServerUrl {
    public static String BASE_URL;
}
