/*
 * Callback for API client log lines; an implementation that keeps the default onLog forwards each
 * line, prefixed "API: ", to the app's Logger.
 */
package com.obravio.vridge.api.client.java.utils;

import com.obravio.vridge.util.Logger;

/**
 * Receives the API client's log lines; by default they go to the app log.
 */
public interface LogListener {
    default void onLog(String message) {
        Logger.noloInfo("API: " + message);
    }
}
