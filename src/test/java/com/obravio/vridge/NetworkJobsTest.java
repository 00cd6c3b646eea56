/*
 * Each test runs MainActivity against a PcServer started on the default tuning and drives the
 * app's networking from the PC end with connection requests, raw datagrams, control packets and
 * dropped connections. It then checks the overlay state, what the PC received and the analytics
 * events. The helpers stack: startApp waits for a first frame, startAndRequest adds a request with
 * a chosen sequence, and connect waits until the overlay reports CONNECTED. Control replies are
 * looked for on PC channel 20, handshakes on channel 10 and tracking on channel 2.
 */
package com.obravio.vridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.analytics.Analytics;
import com.obravio.vridge.protocol.Config;
import com.obravio.vridge.protocol.ControlType;
import com.obravio.vridge.protocol.HeadsetInfo;
import com.obravio.vridge.protocol.HeadsetType;
import com.obravio.vridge.protocol.Limits;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.Tuning;
import com.obravio.vridge.state.ConnectionState;
import com.obravio.vridgegearvr2.beta.R;

import org.elreren.GVRSceneObject;
import org.elreren.scene_objects.GVRTextViewSceneObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import pc.PcServer;

/** Discovery, connection and handshake, control, connection loss, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private PcServer pc;
    /**
     * second is only assigned by the test that starts a replacement activity; tearDown hands both
     * to AppRun.stop either way.
     */
    private ActivityController<MainActivity> controller, second;

    @Before
    public void setUp() throws Exception {
        // A new PC end per test, so received packets and handshake state never carry over from one
        // test to the next.
        pc = new PcServer(Tuning.getDefaultInstance());
        pc.start();
    }

    @After
    public void tearDown() {
        // Both activities are stopped before the PC end is closed.
        AppRun.stop(second);
        AppRun.stop(controller);
        pc.close();
    }

    /** Starts the app and waits until it listens for discovery. */
    private MainActivity startApp() throws Exception {
        controller = AppRun.start();
        MainActivity activity = controller.get();
        // A first rendered frame is taken as the sign that discovery is listening, waiting up to 5
        // s.
        AppRun.waitFor(() -> activity.getFrameCount() > 0, 5000);
        return activity;
    }

    /**
     * Sends the request without waiting, so each caller chooses how long to wait for the outcome.
     */
    private MainActivity startAndRequest(int sequence) throws Exception {
        MainActivity activity = startApp();
        pc.sendConnectionRequest(sequence);
        return activity;
    }

    private MainActivity connect() throws Exception {
        MainActivity activity = startAndRequest(0);
        AppRun.waitFor(() -> state(activity) == ConnectionState.CONNECTED, 5000);
        return activity;
    }

    private static ConnectionState state(MainActivity activity) {
        try {
            // Checked exceptions become AssertionError so this helper can sit inside the lambdas
            // given to AppRun.waitFor.
            return AppRun.overlay(activity).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean controlSent(ControlType type) {
        // Waits up to 3 s for a packet on channel 20 whose config carries the given control type;
        // a null from awaitReceived means none came.
        return pc.awaitReceived(20, r -> r.packet().getConfig().getControlType() == type, 3000) != null;
    }

    private static boolean logged(int since, String name) {
        // Only events appended after index since are searched, so an event logged earlier in the
        // process cannot satisfy the check; callers take the index just before the action.
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(null).getEvents();
        return events.subList(since, events.size()).stream().anyMatch(e -> e.name.equals(name));
    }

    @Test
    public void malformedDatagramThenSequenceOneShowsMismatchToastAndConnects() throws Exception {
        MainActivity activity = startApp();
        // a datagram that is no Packet is dropped and discovery keeps listening
        pc.sendDatagram(new byte[] {0x0a, (byte) 0xff, (byte) 0xff, 0x01});
        // Sequence 1, unlike the 0 the other tests send, is what leads to the version-mismatch
        // toast checked below.
        pc.sendConnectionRequest(1);
        // the mismatch toast holds the discovery thread for 5 s before the request is handled
        AppRun.waitFor(() -> state(activity) == ConnectionState.CONNECTED, 9000);
        assertTrue(pc.isPeerConnected());
        // Runs the main looper's queued work so the toast posted there is the latest one when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.version_mismatch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handshakeSendsHeadsetInfoShowsConnectedAndRefusesQuickRequests() throws Exception {
        MainActivity activity = connect();
        List<GVRSceneObject> panel = AppRun.panel(activity);
        // On the panel, index 3 is the headline, 4 the body, 2 the check mark and 1 the spinner;
        // when connected, the check mark shows and the spinner is hidden.
        assertEquals(activity.getString(R.string.connected_headline), ((GVRTextViewSceneObject) panel.get(3)).getText());
        assertEquals(activity.getString(R.string.connected_text), ((GVRTextViewSceneObject) panel.get(4)).getText());
        assertTrue(panel.get(2).isEnabled());
        assertFalse(panel.get(1).isEnabled());

        // A zero timeout only checks that the handshake has already arrived.
        assertTrue(pc.awaitHandshake(0));
        HeadsetInfo info = pc.getHeadsetInfo();
        DisplayMetrics metrics = new DisplayMetrics();
        // The width and height in HeadsetInfo must equal the default display's metrics as read
        // here.
        activity.getSystemService(WindowManager.class).getDefaultDisplay().getMetrics(metrics);
        assertEquals(Build.MODEL, info.getModel());
        assertEquals(Build.VERSION.SDK_INT, info.getSdkVersion());
        assertEquals(HeadsetType.GearVr, info.getDevice());
        assertEquals("2.2.3-beta", info.getAppVersion());
        assertEquals(metrics.widthPixels, info.getConfig().getWidth());
        assertEquals(metrics.heightPixels, info.getConfig().getHeight());
        assertTrue(controlSent(ControlType.SetTrackingOnly));

        // Within 4 s of the accepted attempt a further request is ignored: no reconnect, no new handshake.
        pc.sendConnectionRequest(0);
        // Half a second gives a wrongly accepted request time to produce a second handshake on
        // channel 10.
        Thread.sleep(500);
        assertEquals(1, pc.received(10).size());
        assertTrue(pc.isPeerConnected() && MainActivity.tracker.isConnected());

        // Later, a request from the same PC reconnects with a new handshake; the old receive thread ends.
        Object connection = ReflectionHelpers.getField(MainActivity.tracker, "connection");
        Thread first = ReflectionHelpers.getField(connection, "receiveThread");
        // Together with the earlier 500 ms, this puts the next request about 4.5 s after the
        // accepted one, past the 4 s window.
        Thread.sleep(4000);
        pc.sendConnectionRequest(0);
        AppRun.waitFor(() -> ReflectionHelpers.getField(connection, "receiveThread") != first, 5000);
        // The first receive thread must end within 2 s once the new connection exists.
        first.join(2000);
        assertFalse(first.isAlive());
        assertEquals(2, pc.received(10).size());
        assertTrue(pc.isPeerConnected() && MainActivity.tracker.isConnected());
    }

    @Test
    public void popupShownWhileWaitingGivesWayToConnectedPanel() throws Exception {
        MainActivity activity = startApp();
        // The popup is shown for 5 s while the waiting panel is up; the sleep below lasts until
        // 500 ms after that, by which time its restore has run.
        activity.mainScene.showPopup("Popup", 5.0f);
        long shown = System.currentTimeMillis();
        pc.sendConnectionRequest(0);
        AppRun.waitFor(() -> state(activity) == ConnectionState.CONNECTED, 5000);
        // the popup's delayed restore does not bring the waiting panel back
        Thread.sleep(Math.max(0, shown + 5500 - System.currentTimeMillis()));
        assertEquals(ConnectionState.CONNECTED, state(activity));
    }

    @Test
    public void silentPcTimesOutHandshakeAndDisconnects() throws Exception {
        // The PC end accepts the connection but never answers the handshake.
        pc.setAnswerHandshake(false);
        MainActivity activity = startAndRequest(0);
        // The app must connect first, so the later disconnect comes from the handshake timeout and
        // not from a failed connect.
        AppRun.waitFor(pc::isPeerConnected, 3000);
        // a receive that ends right at the 5 s deadline is followed by one more, so up to 10 s
        AppRun.waitFor(() -> !pc.isPeerConnected(), 12000);
        assertFalse(MainActivity.tracker.isConnected());
        assertEquals(ConnectionState.NOT_CONNECTED, state(activity));
        // The PC end recorded no HeadsetInfo.
        assertNull(pc.getHeadsetInfo());
    }

    @Test
    public void controlPacketsDriveStateSettingsAndMoonlightRefusal() throws Exception {
        MainActivity activity = connect();
        // A reliable frame-data packet on channel 0 moves the overlay to BACKGROUND.
        pc.send(0, Packet.newBuilder().setType(PacketType.TFrameData).build().toByteArray(), true);
        AppRun.waitFor(() -> state(activity) == ConnectionState.BACKGROUND, 3000);
        // NotifyStreamActive with active set to false brings the overlay back to CONNECTED.
        pc.sendControl(Config.newBuilder().setControlType(ControlType.NotifyStreamActive).setActive(false).build());
        AppRun.waitFor(() -> state(activity) == ConnectionState.CONNECTED, 3000);

        // Scale 0.8, horizontal offset 0.1 and tracking rate 90, with no Options.
        Tuning tuning = PcServer.tuning(Limits.newBuilder().setScale(0.8f).setOffsetX(0.1f).setTrackingRate(90).build(), null);
        pc.sendControl(Config.newBuilder().setControlType(ControlType.SetRemoteSetings).setTuning(tuning).build());
        // The tracking rate reaching 90 marks that the remote settings were applied; the scale is
        // then read back from SessionHolder.
        AppRun.waitFor(() -> activity.getLastTrackingRate() == 90, 3000);
        assertEquals(0.8f, SessionHolder.getSettings().getLimits().getScale(), 0);
        GVRSceneObject left = activity.getGVRContext().getMainScene().getMainCameraRig().getLeftCamera().getChildren().get(0);
        GVRSceneObject right = activity.getGVRContext().getMainScene().getMainCameraRig().getRightCamera().getChildren().get(0);
        // The first child of each eye camera is scaled by 0.8 and moved by the offset in opposite
        // directions, the left to -0.1 and the right to +0.1.
        assertEquals(0.8f, left.getTransform().getScaleX(), 1e-6);
        assertEquals(0.8f, right.getTransform().getScaleY(), 1e-6);
        assertEquals(-0.1f, left.getTransform().getPositionX(), 1e-6);
        assertEquals(0.1f, right.getTransform().getPositionX(), 1e-6);

        // Event count before the Moonlight request, so only events caused by it are searched.
        int events = FirebaseAnalytics.getInstance(null).getEvents().size();
        pc.sendControl(Config.newBuilder().setControlType(ControlType.SwitchFromRegularToMoonlight).build());
        // The app answers with MobileDoesntSupportMoonlight, drops the connection and logs
        // moonlight_attempt_gearvr.
        assertTrue(controlSent(ControlType.MobileDoesntSupportMoonlight));
        AppRun.waitFor(() -> !pc.isPeerConnected() && state(activity) == ConnectionState.NOT_CONNECTED, 3000);
        AppRun.waitFor(() -> logged(events, "moonlight_attempt_gearvr"), 3000);
    }

    @Test
    public void lostConnectionReturnsToWaitingAndEndsAnalyticsSession() throws Exception {
        MainActivity activity = connect();
        Analytics.startSession(); // what the first rendered frame does
        int events = FirebaseAnalytics.getInstance(null).getEvents().size();
        // The PC end drops the connection; the app must fall back to NOT_CONNECTED and log
        // stream_ended for the session started above.
        pc.dropConnection();
        AppRun.waitFor(() -> state(activity) == ConnectionState.NOT_CONNECTED, 3000);
        assertFalse(MainActivity.tracker.isConnected());
        AppRun.waitFor(() -> logged(events, "stream_ended"), 3000);
    }

    @Test
    public void pauseStopsTrackingAndNewActivityReplacesOldClient() throws Exception {
        MainActivity activity = connect();
        // A first tracking packet on channel 2 shows that tracking runs before the pause.
        assertNotNull(pc.awaitReceived(2, r -> true, 2000));
        activity.mainScene.onPause();
        // 100 ms lets packets already in flight arrive; after that the count must stay the same
        // for 200 ms.
        Thread.sleep(100);
        int sent = pc.received(2).size();
        Thread.sleep(200);
        assertEquals(sent, pc.received(2).size());

        VridgeClient old = MainActivity.tracker;
        // Starting a second activity must disconnect the old client and put a new one into
        // MainActivity.tracker.
        second = AppRun.start();
        AppRun.waitFor(() -> !pc.isPeerConnected() && !old.isConnected(), 3000);
        assertTrue(MainActivity.tracker != old);
        // The new activity must render before it can take a request.
        AppRun.waitFor(() -> second.get().getFrameCount() > 0, 5000);
        pc.sendConnectionRequest(0);
        AppRun.waitFor(() -> state(second.get()) == ConnectionState.CONNECTED, 5000);
        // The first activity stays NOT_CONNECTED while the second one connects.
        assertEquals(ConnectionState.NOT_CONNECTED, state(activity));
    }
}
