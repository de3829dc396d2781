/*
 * Stand-in for the update SDK's PgyUpdateManager (the SDK is not served by any registry). It is not
 * the SDK: it reads the update description from the system property "pgy.update" (the JSON that
 * LoginActivity parses) and reports it, or no update when the property is unset, on the main thread.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {
    private static UpdateManagerListener current;

    public static void register(Activity activity, String authority, final UpdateManagerListener listener) {
        current = listener;
        final String update = System.getProperty("pgy.update");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current != listener)
                    return;
                if (update == null || update.length() == 0)
                    listener.onNoUpdateAvailable();
                else
                    listener.onUpdateAvailable(update);
            }
        });
    }

    public static void unregister() {
        current = null;
    }
}
