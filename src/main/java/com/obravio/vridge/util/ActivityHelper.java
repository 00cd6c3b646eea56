/*
 * prepare has an empty body, so it changes nothing.
 */
package com.obravio.vridge.util;

import android.app.Activity;

public class ActivityHelper {
    public static void prepare(Activity a) {
    }
}
