/*
 * Records process-wide values once at application start: the application context and a version
 * string, kept in static fields that the two getters return.
 */
package com.obravio.vridge;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obravio.vridge.util.Logger;

public class VRidgeApplication extends Application {
    private static Context context;
    private static String versionInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        VRidgeApplication.context = getApplicationContext();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            // Version name, then code in parentheses, e.g. "1.2 (34)".
            versionInfo = pInfo.versionName+" ("+pInfo.versionCode+")";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("couldn't extract own app info", e);
            // Rethrowing makes startup fail instead of leaving versionInfo null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return VRidgeApplication.context;
    }

    public static String getVersionInfo() {
        return VRidgeApplication.versionInfo;
    }
}
