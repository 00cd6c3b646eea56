/*
 * Reports streaming sessions to Firebase Analytics and tags Crashlytics reports with device
 * details. init must run first, since logEvent uses the Firebase instance it creates. startSession
 * opens a Session and resets Metrics on its first call, and every call moves the session's endTime
 * to now. endSession turns that span and the Metrics counters into one stream_ended event, then
 * clears the session.
 */
package com.obravio.vridge.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obravio.vridge.stats.counters.Metrics;
import com.obravio.vridge.util.Logger;

public class Analytics {
    /**
     * Non-null from the first startSession until endSession; null means no session is open.
     */
    public static Session session;

    private static FirebaseAnalytics firebase;
    public static void init(Context context, boolean isDebug)
    {
        // Guarded so that repeat calls keep the first instance and set the Crashlytics keys only
        // once.
        if(firebase==null)
        {
            firebase = FirebaseAnalytics.getInstance(context);
            Crashlytics.setString("manufacturer", Build.MANUFACTURER);
            Crashlytics.setString("model", Build.MODEL);
            Crashlytics.setString("os", Build.VERSION.RELEASE);
            Crashlytics.setBool("nolo", false);

            if (isDebug) {
                Logger.debug("In debug mode - disabling analytics.");
                firebase.setAnalyticsCollectionEnabled(false);
            }
        }
    }

    public static void startSession() {
        if(session == null) {
            Logger.stats("Starting new stats session");
            session = new Session();
            Metrics.reset();
        }
        // Runs on every call, so endTime records the most recent call rather than the session
        // start.
        session.endTime = System.currentTimeMillis();
    }

    public static void endSession() {
        if(session != null) {
            try {

                // Returns before session is cleared, so the session stays open.
                if(session.startTime == 0)
                    return;

                long endTime = session.endTime;
                long lengthMs = endTime - session.startTime;
                long lengthSec = lengthMs / 1000;
                // Spans of zero or less, and spans over ten hours (36000 s), are reported as 1
                // second. Example: startTime 1000 and endTime 95000 give 94000 ms, which is 94 s
                // and falls in the bucket 1min-5min.
                if(lengthSec<=0 || lengthSec>3600*10)
                    lengthSec = 1;

                String bucket;
                if(lengthSec < 10)
                    bucket = "<10s";
                else if(lengthSec < 60)
                    bucket = "10s-1min";
                else if(lengthSec < 60 * 5)
                    bucket = "1min-5min";
                else if(lengthSec < 60 * 30)
                    bucket = "5min-30min";
                else
                    bucket = ">30min";

                Bundle bundle = new Bundle();

                bundle.putString("length_bucket", bucket);
                bundle.putLong("value", lengthSec);

                bundle.putDouble("frames_decoded", Metrics.framesDecoded.getValue());
                bundle.putDouble("frames_decoded_per_sec", Metrics.framesDecoded.getPerSecond(endTime));
                bundle.putDouble("frames_rendered", Metrics.framesRendered.getValue());
                bundle.putDouble("frames_rendered_per_sec", Metrics.framesRendered.getPerSecond(endTime));
                bundle.putDouble("frames_dropped_decoder", Metrics.framesDroppedDecoder.getValue());
                bundle.putDouble("frames_dropped_renderer", Metrics.framesDroppedRenderer.getValue());
                // Time from the last startSession call until now.
                bundle.putDouble("stream_linger", System.currentTimeMillis() - endTime);
                bundle.putBoolean("nolo_used", session.noloUsed);
                bundle.putDouble("nolo_controller_tx", Metrics.noloControllerTx.getValue());

                logEvent("stream_ended", bundle);
                Thread.sleep(100);
                Logger.stats("VRidge session ended.");
                Logger.stats(Metrics.getSummary(endTime));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Cleared even after an exception, so the next startSession builds a new Session and
            // resets Metrics.
            session = null;
        }
    }

    public static void logEvent(String eventName, Bundle bundle) {
        firebase.logEvent(eventName, bundle);
    }

}
