// Stand-in for the Firebase Analytics SDK (SDK not shipped here): logs and keeps the events it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** One logged event: its name and parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private volatile boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** Kept only while collection is enabled, as the SDK drops events otherwise. */
    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            Log.i(TAG, "collection disabled, dropped event " + name);
            return;
        }
        // Any name and parameters are kept here, whereas the Firebase SDK checks event names and
        // parameter limits and drops events that break them.
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Event(name, copy));
        Log.i(TAG, "event " + name + " " + copy);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public synchronized List<Event> getEvents() { return new ArrayList<>(events); }
}
