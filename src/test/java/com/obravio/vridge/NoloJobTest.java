/*
 * Each test drives the NOLO path through the NoloUsb shadow. Attach and permission broadcasts make
 * NoloManager's monitor create the tracker and controllers, and the device's reader thread turns
 * report pairs queued with feed into poses. Tests that call connect also run a PcServer, whose
 * Options choose NOLO on or off, haptics, topdown axes, rotation and velocity mode. They also run
 * an ApiServer that receives controller states and sends haptic pulses, which come back as bytes
 * on the OUT queue. setUp clears the NOLO singletons, which would otherwise outlive a test.
 */
package com.obravio.vridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import com.google.common.primitives.Floats;
import com.obravio.vridge.api.client.java.APIClient;
import com.obravio.vridge.input.controller.NoloController;
import com.obravio.vridge.nolo.NoloDeviceMonitor;
import com.obravio.vridge.nolo.NoloManager;
import com.obravio.vridge.nolo.usb.UsbNoloDevice;
import com.obravio.vridge.protocol.Options;
import com.obravio.vridge.protocol.VelocityMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pc.ApiServer;
import pc.ApiServer.ControllerState;
import pc.PcServer;
import pc.PcServer.Received;

/** NOLO over USB -> controllers, reports -> native library -> head pose and VRidge API; haptics; detach. */
@RunWith(RobolectricTestRunner.class)
public class NoloJobTest {
    /**
     * A row-major head pose whose translation (0.1, 0.2, 0.3) sits at indices 3, 7 and 11; the
     * tracker's position replaces exactly those.
     */
    private static final float[] HEAD = {0.8f, -0.6f, 0, 0.1f, 0.6f, 0.8f, 0, 0.2f, 0, 0, 1, 0.3f, 0, 0, 0, 1};
    /**
     * STILL is the identity rotation, with w last.
     */
    private static final float[] NONE = {0, 0, 0}, STILL = {0, 0, 0, 1};
    /**
     * MARKER is the head marker at (0.5, 1.5, -2) and BASE is present with status 1 but no pose;
     * IDLE has status 0, so a controller fed with it stays inactive.
     */
    private static final int[] MARKER = NoloUsb.device(1, new float[] {0.5f, 1.5f, -2}, STILL, NONE, 0, 0, 0, 0);
    private static final int[] BASE = NoloUsb.device(1, NONE, STILL, NONE, 0, 0, 0, 0);
    private static final int[] IDLE = NoloUsb.device(0, NONE, STILL, NONE, 0, 0, 0, 0);
    private ActivityController<MainActivity> controller;
    private PcServer pc;
    private ApiServer api;

    /** The left controller at (0.1, 0.2, 0.3) moving at (1, 2, 3), with these buttons down. */
    private static int[] left(int buttons) {
        // One touch and touchpad (0.5, -0.25), which device rounds to 64 and -32, so the API sees
        // 64/127 and -32/127.
        return NoloUsb.device(1, new float[] {0.1f, 0.2f, 0.3f}, STILL, new float[] {1, 2, 3}, buttons, 1, 0.5f, -0.25f);
    }

    @Before
    public void setUp() {
        // NOLO statics survive from one test to the next, so each test starts without them.
        NoloUsb.reset();
    }

    @After
    public void tearDown() {
        AppRun.stop(controller);
        // pc and api only exist in tests that called connect.
        if (pc != null)
            pc.close();
        if (api != null)
            api.close();
    }

    private MainActivity connect(Options options) throws Exception {
        // No Limits; the Options alone decide how the app treats NOLO.
        pc = new PcServer(PcServer.tuning(null, options));
        pc.start();
        api = new ApiServer();
        api.start();
        controller = AppRun.startConnected(pc);
        return controller.get();
    }

    /**
     * Attach comes before grant, the order a real plug-in follows; afterwards the monitor holds
     * the tracker and the controllers.
     */
    private static NoloDeviceMonitor plugIn() throws Exception {
        UsbDevice usb = NoloUsb.attach();
        NoloUsb.grant(usb);
        return NoloManager.getInstance().monitor;
    }

    private Received headPose(java.util.function.Predicate<List<Float>> match) {
        // Only unreliable packets on channel 2 are head poses; the helper waits up to 5 s for one
        // whose HMD pose matches, and fails the test otherwise.
        Received r = pc.awaitReceived(2, x -> !x.reliable && match.test(x.packet().getTrackingData().getHmdPoseList()), 5000);
        assertNotNull(r);
        return r;
    }

    @Test
    public void attachAndPermissionCreateControllersReportPairsReachLibraryDetachClears() throws Exception {
        controller = AppRun.start();
        UsbDevice usb = NoloUsb.attach();
        NoloDeviceMonitor monitor = NoloManager.getInstance().monitor;
        assertNull(monitor.leftController); // asked for permission, not granted yet
        NoloUsb.grant(usb);
        // The permission reply opens the device and creates the tracker and both controllers.
        assertEquals("Connected to NOLO device.", ShadowToast.getTextOfLatestToast());
        assertTrue(monitor.connected);
        assertNotNull(monitor.tracker);
        assertNotNull(monitor.rightController);

        // a second permission reply starts a new reader, and the old one ends
        Thread first = ReflectionHelpers.getField(UsbNoloDevice.instance, "reader");
        NoloUsb.grant(usb);
        // The old reader must end within 2 s.
        first.join(2000);
        assertFalse(first.isAlive());
        // another USB device going away leaves the tracker connected
        NoloUsb.detach(new UsbDevice.Builder("/dev/bus/usb/001/003", 1133, 49271, 0, 0, 0, "Logitech", "Mouse",
                "1.0", new UsbConfiguration[0], "2", false, false, false, false, false).build(new IUsbSerialReader.Default()));
        assertTrue(monitor.connected);

        NoloUsb.feed(MARKER, left(0), IDLE, BASE);
        // State 1 once the left controller's record has been read.
        AppRun.waitFor(() -> monitor.leftController.getState() == 1, 3000);
        // 0.3 m went out as 300 mm and comes back as 0.3; the marker's -2 m lands on the tracker.
        assertEquals(0.3f, monitor.leftController.getPose().getPos().getZ(), 1e-3);
        assertEquals(-2f, monitor.tracker.getPose().getPos().getZ(), 1e-3);
        assertTrue(monitor.tracker.isActive());
        assertFalse(monitor.rightController.isActive());

        // an 0xA5 report not followed by 0xA6 breaks the pair; a lone 0xA6 is dropped
        NoloUsb.current.in.add(NoloUsb.report(0xA5, IDLE, IDLE));
        // An all-zero 64-byte report.
        NoloUsb.current.in.add(new byte[64]);
        NoloUsb.current.in.add(NoloUsb.report(0xA6, IDLE, IDLE));
        NoloUsb.current.in.add(new byte[64]);
        // Waits until the reader has taken every queued report; the left controller must still be
        // in state 1 afterwards.
        AppRun.waitFor(() -> NoloUsb.current.in.isEmpty(), 3000);
        assertEquals(1, monitor.leftController.getState());

        NoloUsb.detach(usb);
        assertEquals("NOLO device disconnected. You need to restart VRidge after you reconnect.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(monitor.connected);
        // Detaching also resets the left controller to state 0 and deactivates the tracker.
        assertEquals(0, monitor.leftController.getState());
        assertFalse(monitor.tracker.isActive());
    }

    @Test
    public void controllerStatesReachApiTrackerMovesHeadPoseHapticsVibrateMenuTapsRecenter() throws Exception {
        MainActivity activity = connect(Options.newBuilder().setEnabled(true).setHaptic(true).build());
        // The Gear VR head pose into which the tracker's position is merged.
        activity.setHeadPose(HEAD);
        NoloDeviceMonitor monitor = plugIn();
        NoloUsb.feed(MARKER, left(0b11), IDLE, BASE); // primary and secondary held

        // WhenHeld: velocity once held for more than 3 polls
        ControllerState s = api.awaitState(x -> x.controllerId == 1 && !x.velocity.isEmpty() && x.velocity.get(0) != 0, 5000);
        assertNotNull(s);
        // With haptics on, the status, controller and broadcast endpoints are opened in that
        // order; the topdown test, without haptics, sees only the first two.
        assertEquals(Arrays.asList(APIClient.ENDPOINT_STATUS, APIClient.ENDPOINT_CONTROLLER,
                APIClient.ENDPOINT_BROADCAST), api.opened());
        assertEquals(1, api.pings());
        // Buttons 0b11 land on bits 32 and 33 of pressed, and the single touch on bit 32 of
        // touched.
        assertEquals(0x300000000L, s.pressed);
        assertEquals(0x100000000L, s.touched);
        assertEquals(1f, s.trigger, 0); // bit 33 of the mask
        assertEquals(64 / 127f, s.touchpadX, 1e-6);
        assertEquals(-32 / 127f, s.touchpadY, 1e-6);
        // Identity rotation, with the controller's position at indices 3, 7 and 11 and z negated
        // to -0.3.
        assertArrayEquals(new float[] {1, 0, 0, 0.1f, 0, 1, 0, 0.2f, 0, 0, 1, -0.3f, 0, 0, 0, 1},
                Floats.toArray(s.matrix), 1e-5f);
        assertEquals(Arrays.asList(1.0, 2.0, 3.0), s.velocity);

        // the tracker's position replaces indices 3, 7 and 11 of the Gear VR head pose
        float[] head = HEAD.clone();
        head[3] = 0.5f;
        head[7] = 1.5f;
        head[11] = 2;
        // Waits for the first head pose that carries the marker's x of 0.5.
        Received r = headPose(v -> v.get(3) == 0.5f);
        assertArrayEquals(head, Floats.toArray(r.packet().getTrackingData().getHmdPoseList()), 1e-5f);
        // field 1, copyPose's answer that the NOLO pose is fresh: true
        assertArrayEquals(new byte[] {8, 1}, Arrays.copyOf(r.packet().getTrackingData().toByteArray(), 2));

        // The API accepts the pulse for controller 1, and within 3 s it reaches NOLO as one 4-byte
        // OUT transfer.
        assertEquals(1, api.sendHapticPulse(1, 15000, 0));
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x66, 80, 0}, NoloUsb.current.out.poll(3, TimeUnit.SECONDS));

        // No reliable packet has been sent yet, so one found below must come from the menu taps.
        assertTrue(pc.received(2).stream().noneMatch(x -> x.reliable));
        int menu = NoloController.BUTTON_MENU;
        // Press, release and press again, 60 ms apart, must send a reliable recenter packet while
        // the controller stays tracked.
        for (int buttons : new int[] {menu, 0, menu}) {
            NoloUsb.feed(MARKER, left(buttons), IDLE, BASE);
            Thread.sleep(60);
        }
        assertNotNull(pc.awaitReceived(2, x -> x.reliable && x.packet().getTrackingData().hasRecenter(), 3000));
        assertEquals(1, monitor.leftController.getState());
    }

    @Test
    public void topdownSwapsAxesRotationSendsWholePoseNoHapticsNoBroadcast() throws Exception {
        connect(Options.newBuilder().setEnabled(true).setTopdown(true).setRotation(true)
                .setThrowMode(VelocityMode.Always).build());
        NoloDeviceMonitor monitor = plugIn();
        // A quarter turn about y: the sine and cosine of 45 degrees, with w last.
        float[] turned = {0, 0.7071068f, 0, 0.7071068f};
        NoloUsb.feed(NoloUsb.device(1, new float[] {0.5f, 1.5f, -2}, turned, NONE, 0, 0, 0, 0), left(0), IDLE, BASE);

        // Always: velocity without a hold, (x, y, z) sent as (x, -z, y); the matrix likewise
        ControllerState s = api.awaitState(x -> x.controllerId == 1 && !x.velocity.isEmpty() && x.velocity.get(0) != 0, 5000);
        assertNotNull(s);
        // Velocity (1, 2, 3) is sent as (1, -3, 2).
        assertEquals(Arrays.asList(1.0, -3.0, 2.0), s.velocity);
        // Index 7 now carries the z position 0.3 and index 11 the y position 0.2.
        assertEquals(0.3f, s.matrix.get(7), 1e-5);
        assertEquals(0.2f, s.matrix.get(11), 1e-5);
        // No broadcast endpoint is opened without haptics.
        assertEquals(Arrays.asList(APIClient.ENDPOINT_STATUS, APIClient.ENDPOINT_CONTROLLER), api.opened());

        // With rotation on, the head pose sent is the tracker's whole transform matrix, not the
        // Gear VR pose with a new position.
        List<Float> tracker = Floats.asList(monitor.tracker.getTransformMatrix());
        assertEquals(-1f, tracker.get(2), 1e-3); // turned a quarter round
        headPose(v -> v.equals(tracker));
    }

    @Test
    public void noloDisabledLeavesApiAlone() throws Exception {
        connect(Options.newBuilder().setEnabled(false).setHaptic(true).build());
        plugIn();
        NoloUsb.feed(MARKER, left(0), IDLE, BASE);
        // Gear VR head poses still flow with NOLO disabled.
        headPose(v -> true);
        Thread.sleep(500);
        // No API endpoint is opened, and copyPose reports no fresh NOLO pose.
        assertTrue(api.opened().isEmpty());
        assertFalse(NoloManager.getInstance().copyPose(new float[16]));
    }
}
