/*
 * Callbacks that tie connection work to the view's setup, frame loop and pause.
 */
package com.obravio.vridge;

/**
 * Receives the view's lifecycle: startConnection once the scene is set up, onIdle every drawn
 * frame, stopStream on pause.
 */
public interface LifecycleListener {
    void onIdle();

    void startConnection();

    void stopStream();
}
