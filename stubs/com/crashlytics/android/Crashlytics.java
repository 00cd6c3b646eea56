// Stand-in for the Crashlytics crash-reporting SDK (SDK not shipped here): logs and keeps what it is given.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final List<String> logs = new ArrayList<>();
    private static final List<Throwable> exceptions = new ArrayList<>();
    private static final Map<String, String> keys = new LinkedHashMap<>();

    /** Goes to the crash report only. */
    public static synchronized void log(String msg) {
        logs.add(msg);
        // Unlike the Crashlytics SDK, whose log(msg) goes only to the crash report, this stub also
        // writes the message to logcat.
        Log.d(TAG, msg);
    }

    /** Goes to the crash report and to logcat. */
    public static synchronized void log(int priority, String tag, String msg) {
        logs.add(tag + ": " + msg);
        Log.println(priority, tag, msg);
    }

    public static synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w(TAG, "non-fatal", throwable);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
        Log.d(TAG, key + " = " + value);
    }

    public static synchronized void setBool(String key, boolean value) {
        setString(key, String.valueOf(value));
    }
}
