package com.alnolix.pclservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The PCL service that clients bind to; it hands them a {@link ServiceBinder}. Every class of this
 * package logs through its {@link Logger}.
 */
public class PclService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    /**
     * Writes to the Android log under the given tag.
     */
    static final class Logger {

        private Logger() {
        }

        static void debug(String tag, String message) {
            Log.d(tag, message);
        }

        static void info(String tag, String message) {
            Log.i(tag, message);
        }

        static void warn(String tag, String message) {
            Log.w(tag, message);
        }

        static void error(String tag, String message) {
            Log.e(tag, message);
        }
    }
}
