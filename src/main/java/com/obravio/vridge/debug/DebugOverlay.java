/*
 * Shows Metrics.getSummary for the current wall-clock time in a text panel attached to the main
 * camera rig, so it stays in view as the head turns. init creates and attaches the panel; update
 * rewrites its text and does nothing until init has run.
 */
package com.obravio.vridge.debug;

import android.graphics.Color;

import com.obravio.vridge.stats.counters.Metrics;

import org.elreren.GVRContext;
import org.elreren.scene_objects.GVRTextViewSceneObject;

/**
 * Head-locked text panel that shows the stream counters, for debug builds.
 */
public class DebugOverlay {
    private static GVRTextViewSceneObject panel;

    public static void init(GVRContext context) {
        panel = new GVRTextViewSceneObject(context, 2.0f, 1.0f, "");
        // Offsets are in the camera rig's frame: 3 units ahead (negative z) and 1.2 units below
        // eye level.
        panel.getTransform().setPosition(0.0f, -1.2f, -3.0f);
        panel.setTextColor(Color.YELLOW);
        panel.setTextSize(3.0f);
        context.getMainScene().getMainCameraRig().addChildObject(panel);
    }

    public static void update() {
        if (panel != null)
            panel.setText(Metrics.getSummary(System.currentTimeMillis()));
    }
}
