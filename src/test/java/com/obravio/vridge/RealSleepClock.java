/*
 * Registered as the SystemClock shadow, it makes every SystemClock.sleep block the calling thread
 * and then advance the fake clock by the same amount.
 */
package com.obravio.vridge;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host configuration: on a device SystemClock.sleep blocks the calling thread, while Robolectric's
 * paused clock only moves its fake time on and returns at once, which turns the app's polling
 * threads into busy loops. This clock sleeps for real, then moves the fake time on as before.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again for the caller, and the fake clock still advances by
            // the full amount.
            Thread.currentThread().interrupt();
        }
        ShadowPausedSystemClock.sleep(millis);
    }
}
