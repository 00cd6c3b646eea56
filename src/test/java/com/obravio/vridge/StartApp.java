/*
 * A watcher thread prints each overlay change while the test thread runs a fixed script against a
 * PcServer (scale 1.0, tracking rate 60, NOLO enabled with haptics) and an ApiServer. The script
 * sends a beacon, sends connection requests until a handshake arrives, plugs in NOLO with one
 * report pair, plays a tone on its own thread, then sends video until time is up. After the
 * watcher stops, the test prints frames, audio bytes, metrics, what channels 10, 20 and 2 received
 * and the API controller state, then stops the activity and closes both servers.
 */
package com.obravio.vridge;

import com.obravio.vridge.protocol.Limits;
import com.obravio.vridge.protocol.Options;
import com.obravio.vridge.stats.counters.Metrics;

import org.elreren.GVRSceneObject;
import org.elreren.scene_objects.GVRTextViewSceneObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import pc.ApiServer;
import pc.AudioSource;
import pc.PcServer;
import pc.VideoSource;

/**
 * The start command (not in the default test set): runs MainActivity in Robolectric beside the PC
 * stand-in for a bounded time and prints what the app shows and what the PC received.
 * Run with: mvn -B test -Dtest=StartApp [-Drun.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Written by the test thread and polled by the watcher, hence volatile.
     */
    private volatile boolean watching = true;

    @Test
    public void run() throws Exception {
        // Ten seconds unless run.seconds is set.
        long seconds = Long.getLong("run.seconds", 10);
        HostVideo.register("c2.host.avc.decoder");
        AtomicLong audioBytes = new AtomicLong();
        // Adds up the bytes written to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> audioBytes.addAndGet(data.length));
        PcServer pc = new PcServer(PcServer.tuning(Limits.newBuilder().setScale(1.0f).setTrackingRate(60).build(),
                Options.newBuilder().setEnabled(true).setHaptic(true).build()));
        pc.start();
        ApiServer api = new ApiServer();
        api.start();

        ActivityController<MainActivity> controller = AppRun.start();
        MainActivity activity = controller.get();
        Thread watcher = new Thread(() -> watch(activity), "watch");
        watcher.start();
        // The deadline counts from launch, so startup and connecting take part of the run time.
        long end = System.currentTimeMillis() + seconds * 1000;

        AppRun.waitFor(() -> activity.getFrameCount() > 0, 5000);
        Thread.sleep(1000);
        // answered to 127.0.0.1:38317, the app's own socket (see it with a loopback capture)
        pc.sendBeacon(7);
        // At most five requests with sequence 3, each followed by up to 1.5 s of waiting; the
        // zero-timeout check ends the loop once a handshake has arrived.
        for (int i = 0; i < 5 && !pc.awaitHandshake(0); i++) {
            pc.sendConnectionRequest(3);
            pc.awaitHandshake(1500);
        }
        Thread.sleep(500);

        NoloUsb.grant(NoloUsb.attach());
        float[] still = {0, 0, 0, 1}, none = new float[3];
        // The same records NoloJobTest uses: the marker at (0.5, 1.5, -2), the left controller
        // moving with two buttons held, the right controller idle and the base present.
        NoloUsb.feed(NoloUsb.device(1, new float[] {0.5f, 1.5f, -2}, still, none, 0, 0, 0, 0),
                NoloUsb.device(1, new float[] {0.1f, 0.2f, 0.3f}, still, new float[] {1, 2, 3}, 0b11, 1, 0.5f, -0.25f),
                NoloUsb.device(0, none, still, none, 0, 0, 0, 0), NoloUsb.device(1, none, still, none, 0, 0, 0, 0));

        // Audio runs beside the video loop; a failure is only printed.
        Thread audio = new Thread(() -> {
            try {
                new AudioSource(pc, 440).send(400, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "pc-audio");
        audio.start();
        VideoSource video = new VideoSource(pc, 1280, 720);
        while (System.currentTimeMillis() < end) {
            video.send(3, true);
            HostVideo.idle();
        }
        // The watcher is stopped and joined first so its lines do not mix with the summary.
        watching = false;
        watcher.join();

        System.out.println("[app] frames drawn: " + activity.getFrameCount());
        System.out.println("[app] audio bytes written: " + audioBytes.get());
        for (String line : Metrics.getSummary(System.currentTimeMillis()).split("\n"))
            System.out.println("[app] " + line);
        System.out.println("[pc] handshake: " + pc.awaitHandshake(0) + ", HeadsetInfo: " + String.valueOf(pc.getHeadsetInfo()).replace("\n", " "));
        // Each packet on channels 10 and 20 is labelled with its control type, or Sensor when it
        // has no config.
        for (int channel : new int[] {10, 20})
            System.out.println("[pc] channel " + channel + ": " + pc.received(channel).size() + " packets "
                    + pc.received(channel).stream().map(r -> r.packet().hasConfig() ? r.packet().getConfig().getControlType().toString() : "Sensor").collect(Collectors.toList()));
        List<PcServer.Received> tracking = pc.received(2);
        System.out.println("[pc] tracking packets received: " + tracking.size());
        // Walks back from the end to the last unreliable packet, which is the latest head pose.
        for (int i = tracking.size() - 1; i >= 0; i--)
            if (!tracking.get(i).reliable) {
                System.out.println("[pc] last head pose: " + tracking.get(i).packet().getTrackingData().getHmdPoseList());
                break;
            }
        // Waits up to 3 s for a left controller state with nonzero x velocity; without one, the
        // details are left off.
        ApiServer.ControllerState s = api.awaitState(x -> x.controllerId == 1 && x.velocity.get(0) != 0, 3000);
        System.out.println("[pc] VRidge API: endpoints opened " + api.opened() + ", " + api.states().size() + " controller states"
                + (s == null ? "" : String.format(Locale.US, "; left controller: pressed 0x%x, touched 0x%x, trigger %.0f, touchpad (%.2f, %.2f), position (%.2f, %.2f, %.2f), velocity %s",
                s.pressed, s.touched, s.trigger, s.touchpadX, s.touchpadY, s.matrix.get(3), s.matrix.get(7), s.matrix.get(11), s.velocity)));
        AppRun.stop(controller);
        api.close();
        pc.close();
    }

    /** Prints the overlay each time it changes. */
    private void watch(MainActivity activity) {
        // The empty string never equals a description, so the first one always prints.
        String last = "";
        while (watching) {
            try {
                String shown = describe(activity);
                if (!shown.equals(last))
                    System.out.println("[app] " + shown);
                last = shown;
                Thread.sleep(50);
            } catch (Exception e) {
                // Any failure ends the watcher thread.
                throw new RuntimeException(e);
            }
        }
    }

    private static String describe(MainActivity activity) throws Exception {
        OverlayPanel overlay = AppRun.overlay(activity);
        // Before the overlay exists, the app is reported as starting.
        if (overlay == null)
            return "starting";
        List<GVRSceneObject> panel = AppRun.panel(activity);
        GVRTextViewSceneObject headline = (GVRTextViewSceneObject) panel.get(3);
        GVRTextViewSceneObject body = (GVRTextViewSceneObject) panel.get(4);
        // Panel index 3 is the headline, 4 the body, 1 the spinner and 2 the check mark; each
        // appears in the description only when enabled.
        return "overlay " + overlay.getState()
                + (headline.isEnabled() ? " | " + headline.getText() : "")
                + (body.isEnabled() ? " | " + body.getText() : "")
                + (panel.get(1).isEnabled() ? " | spinner" : "")
                + (panel.get(2).isEnabled() ? " | check mark" : "");
    }
}
