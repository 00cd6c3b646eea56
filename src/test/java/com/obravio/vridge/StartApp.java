package com.obravio.vridge;

import com.obravio.vridge.stats.counters.Metrics;

import org.elreren.GVRSceneObject;
import org.elreren.scene_objects.GVRTextViewSceneObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The start command (not in the default test set): runs MainActivity in Robolectric for a bounded
 * time and prints what the app shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("run.seconds", 10);
        ActivityController<MainActivity> controller = AppRun.start();
        MainActivity activity = controller.get();
        String last = "";
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            String shown = describe(activity);
            if (!shown.equals(last))
                System.out.println("[app] " + shown);
            last = shown;
            Thread.sleep(100);
        }
        System.out.println("[app] frames drawn: " + activity.getFrameCount());
        System.out.print("[app] " + Metrics.getSummary(System.currentTimeMillis()).replace("\n", "\n[app] "));
        AppRun.stop(controller);
    }

    private static String describe(MainActivity activity) throws Exception {
        OverlayPanel overlay = AppRun.overlay(activity);
        if (overlay == null)
            return "starting";
        List<GVRSceneObject> panel = AppRun.panel(activity);
        GVRTextViewSceneObject headline = (GVRTextViewSceneObject) panel.get(3);
        GVRTextViewSceneObject body = (GVRTextViewSceneObject) panel.get(4);
        return "overlay " + overlay.getState()
                + (headline.isEnabled() ? " | " + headline.getText() : "")
                + (body.isEnabled() ? " | " + body.getText() : "")
                + (panel.get(1).isEnabled() ? " | spinner" : "")
                + (panel.get(2).isEnabled() ? " | check mark" : "");
    }
}
