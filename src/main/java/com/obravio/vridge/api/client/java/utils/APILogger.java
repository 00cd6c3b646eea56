/*
 * Fans each log line out, on the caller's thread and in registration order, to every registered
 * LogListener. The static list is copy-on-write, so registering may happen while other threads
 * log.
 */
package com.obravio.vridge.api.client.java.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the API client's log lines to the registered listeners; with none, they are dropped.
 */
public class APILogger {
    private static final List<LogListener> listeners = new CopyOnWriteArrayList<>();

    public static void AddLogListener(LogListener listener) {
        listeners.add(listener);
    }

    public static void log(String message) {
        for (LogListener listener : listeners) {
            listener.onLog(message);
        }
    }
}
