/*
 * init and shutdown have empty bodies, so calling either has no effect.
 */
package com.obravio.vridge.util;

import android.content.Context;

public class AppLifecycle {
    public static void init(Context context) {
    }

    public static void shutdown(Context context) {
    }

    private static int buildCode = 5448634;
}
