/*
 * Test helpers that drive MainActivity through Robolectric and a PcServer. start and
 * startConnected bring the activity up; startConnected repeats connection requests until both the
 * handshake and the tracker report connected, and waitFor is the polling step that they and the
 * tests use. stop tears everything down, including the static tracker, and overlay, panel and
 * color read scene state for assertions.
 */
package com.obravio.vridge;

import org.elreren.GVRSceneObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import pc.PcServer;

/** Runs MainActivity in Robolectric and reads what the app shows. */
public class AppRun {
    public static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Starts the app and has the PC stand-in ask it to connect until the handshake is done; the
     * app listens for discovery once its scene is up, so an early request can be lost.
     */
    public static ActivityController<MainActivity> startConnected(PcServer pc) throws Exception {
        ActivityController<MainActivity> controller = start();
        waitFor(() -> controller.get().getFrameCount() > 0, 5000);
        // awaitHandshake(0) only polls; at most 5 requests go out, each followed by a wait of up
        // to 1500 ms, so the loop gives up after about 7.5 s.
        for (int i = 0; i < 5 && !pc.awaitHandshake(0); i++) {
            pc.sendConnectionRequest(2);
            pc.awaitHandshake(1500);
        }
        waitFor(() -> pc.awaitHandshake(0) && MainActivity.tracker.isConnected(), 5000);
        return controller;
    }

    public static void stop(ActivityController<MainActivity> controller) {
        // Lets an @After method call this even when the test failed before a controller was
        // assigned.
        if (controller == null)
            return;
        MainActivity.backgroundTime = System.currentTimeMillis();
        controller.pause().stop().destroy();
        // tracker is static and is shut down apart from the activity lifecycle calls above.
        if (MainActivity.tracker != null)
            MainActivity.tracker.shutdown();
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the deadline, so one already true returns at once;
        // otherwise it is polled every 10 ms until the timeout passes.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }

    public static OverlayPanel overlay(MainActivity activity) throws Exception {
        // Uses reflection on VridgeMain's private overlay field, so renaming that field makes this
        // throw NoSuchFieldException.
        Field field = VridgeMain.class.getDeclaredField("overlay");
        field.setAccessible(true);
        return (OverlayPanel) field.get(activity.mainScene);
    }

    /** The status panel's elements: logo, spinner, check mark, headline, body. */
    public static List<GVRSceneObject> panel(MainActivity activity) {
        List<GVRSceneObject> rig = activity.getGVRContext().getMainScene().getMainCameraRig().getChildren();
        // Takes the camera rig's last child as the status panel.
        return rig.get(rig.size() - 1).getChildren();
    }

    public static int color(GVRSceneObject object) {
        return object.getRenderData().getMaterial().getMainTexture().getBitmap().getPixel(0, 0);
    }
}
