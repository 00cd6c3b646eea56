/*
 * Timing and usage record for one session, started at construction.
 */
package com.obravio.vridge.analytics;

public class Session {
    public long startTime = System.currentTimeMillis();
    public long endTime;

    public boolean noloUsed = false;
}
