/*
 * Abstraction the client uses to drive the display: connection code updates state, popups and
 * video visibility, registers lifecycle callbacks and gets the decoder's Surface without knowing
 * the scene.
 */
package com.obravio.vridge;

import android.view.Surface;

import com.obravio.vridge.state.ConnectionState;

import org.elreren.GVRContext;

/**
 * What the client drives on the screen: the status panel, popups, the video quads and the Surface
 * the decoder renders into.
 */
public interface VridgeView {
    void setConnectionState(ConnectionState state);

    void showPopup(String text, float delay);

    void addListener(LifecycleListener listener);

    GVRContext getVridgeContext();

    Surface getSurface();

    void setVideoVisible(boolean visible);
}
