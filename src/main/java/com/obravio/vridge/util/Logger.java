/*
 * Routes messages to logcat under per-level tags and, for errors and warnings, to the Crashlytics
 * log; the methods ending in Noop discard their message.
 */
package com.obravio.vridge.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Logger {
    static public void error(String message, Exception ex) {
        Log.e("VRidge-EX", "Unexpected: " + message + "\n" + ex.toString(), ex);
        Crashlytics.logException(new Exception(message, ex));
    }

    /**
     * Logs and records the message, then always throws, so the caller's code after this call never
     * runs.
     */
    static public void fatal(String message, Exception ex) {
        Log.e("VRidge-F", "Unexpected: " + message + "\n" + ex.toString(), ex);
        Crashlytics.log(message);
        throw new RuntimeException(ex);
    }

    static public void info(String message) {
        Log.i("Vridge-I", message);
    }

    /**
     * Written through Crashlytics.log with a priority and tag; errorLog does the same at error
     * level.
     */
    static public void warning(String message) { Crashlytics.log(Log.WARN, "Vridge-Warning", message);}

    static public void debugNoop(String message) {

    }

    static public void debug(String message) {
        Log.d("VRidge-D", message);
    }

    static public void traceNoop(String message) {

    }

    static public void stats(String message) { Log.d("VRidge-stats", message);}

    static public void noloInfo(String message) {Log.i("VRidge-Nolo", message); }

    static public void noloError(String message, Exception e) { Log.e("VRidge-Nolo", message, e); }

    static public void errorLog(String message) { Crashlytics.log(Log.ERROR, "Vridge-E", message); }

    static public void eventNoop(String message) {

    }
}
