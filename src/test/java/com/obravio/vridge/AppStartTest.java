/*
 * One test starts MainActivity with no PC, waits for frames, then checks the waiting panel's
 * state, text and visibility, the dot field's children and colors, and that frames keep advancing
 * with local timewarp applied. tearDown stops the activity through AppRun whether or not the test
 * passed.
 */
package com.obravio.vridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obravio.vridge.state.ConnectionState;
import com.obravio.vridgegearvr2.beta.R;

import org.elreren.GVRSceneObject;
import org.elreren.scene_objects.GVRTextViewSceneObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Start: the app starts in its host and shows the waiting panel over the dot field. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        AppRun.stop(controller);
    }

    @Test
    public void startShowsWaitingPanelOverDotFieldAndStepsFrames() throws Exception {
        controller = AppRun.start();
        MainActivity activity = controller.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof VRidgeApplication);
        // Waiting for more than 3 frames before checking the error count makes sure the frame loop
        // has actually run.
        AppRun.waitFor(() -> activity.getFrameCount() > 3, 5000);
        assertEquals(0, activity.getFrameErrors());

        assertEquals(ConnectionState.NOT_CONNECTED, AppRun.overlay(activity).getState());
        List<GVRSceneObject> panel = AppRun.panel(activity);
        // Indices follow AppRun.panel's order: 1 spinner, 2 check mark, 3 headline, 4 body.
        GVRSceneObject spinner = panel.get(1), ok = panel.get(2);
        GVRTextViewSceneObject headline = (GVRTextViewSceneObject) panel.get(3);
        GVRTextViewSceneObject body = (GVRTextViewSceneObject) panel.get(4);
        assertEquals(activity.getString(R.string.connection_headline), headline.getText());
        assertEquals(activity.getString(R.string.connection_text, "VRHOST.EXAMPLE"), body.getText());
        // The equality above would still pass if the string resource ignored its format argument;
        // this check fails in that case.
        assertTrue(body.getText().toString().contains("VRHOST.EXAMPLE"));
        assertTrue(spinner.isEnabled() && headline.isEnabled() && body.isEnabled());
        assertFalse(ok.isEnabled());

        // Assumes the dot field is the scene's first object.
        DotField dots = (DotField) activity.getGVRContext().getMainScene().getSceneObjects().get(0);
        assertTrue(dots.isEnabled());
        // the grid floor first, then the 20 dots, each textured from its own drawable
        assertEquals(21, dots.getChildren().size());
        assertEquals(Color.rgb(90, 90, 110), AppRun.color(dots.getChildren().get(0)));
        assertEquals(Color.rgb(240, 240, 240), AppRun.color(dots.getChildren().get(20)));
        assertEquals(Color.rgb(40, 140, 230), AppRun.color(spinner));

        // Captures the count, then needs at least 4 more frames, so rendering is still running
        // after all the checks.
        long frames = activity.getFrameCount();
        AppRun.waitFor(() -> activity.getFrameCount() > frames + 3, 5000);
        assertTrue(activity.getLocalTimewarpCount() > 0);
    }
}
