/*
 * Robolectric tests that stream H.264 and H.265 packets from an in-process PcServer through
 * VideoSource and check what the app does with them. They look at overlay state, scene objects,
 * the decoder registered through HostVideo, frame metrics and timewarp. HostVideo records the
 * format, surface and input NAL units the app hands its decoder, and sps() parses a recorded SPS
 * with jcodec. One test drives FrameQueue directly; the others connect and leave the server and
 * activity controller for tearDown.
 */
package com.obravio.vridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.google.common.primitives.Floats;
import com.obravio.vridge.frames.FrameQueue;
import com.obravio.vridge.protocol.Codec;
import com.obravio.vridge.protocol.FrameInfo;
import com.obravio.vridge.protocol.Tuning;
import com.obravio.vridge.state.ConnectionState;
import com.obravio.vridge.stats.counters.Metrics;
import com.obravio.vridgegearvr2.beta.R;

import org.elreren.GVRCameraRig;
import org.elreren.GVRSceneObject;
import org.elreren.scene_objects.GVRTextViewSceneObject;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.codecs.h264.io.model.VUIParameters;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.nio.ByteBuffer;
import java.util.Arrays;

import pc.PcServer;
import pc.VideoSource;

/** Video: from the PC turns the overlay BACKGROUND, is decoded and reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    private ActivityController<MainActivity> controller;
    private PcServer pc;

    @After
    public void tearDown() {
        AppRun.stop(controller);
        if (pc != null)
            pc.close();
    }

    private MainActivity connect() throws Exception {
        pc = new PcServer(Tuning.getDefaultInstance());
        pc.start();
        controller = AppRun.startConnected(pc);
        return controller.get();
    }

    private static SeqParameterSet sps(byte[] nal) {
        // Recorded NAL units start with a four-byte start code, so byte 4 is the NAL header, whose
        // low five bits give the type (7 for an SPS); parsing starts just after that header.
        assertEquals(7, nal[4] & 0x1F);
        return H264Utils.readSPS(ByteBuffer.wrap(nal, 5, nal.length - 5));
    }

    @Test
    public void firstPacketGoesBackgroundAndDecodedFramesReachScreenWithTimewarp() throws Exception {
        // The decoder is registered before connect so that this name is the one the app finds.
        HostVideo host = HostVideo.register("c2.host.avc.decoder");
        MainActivity activity = connect();
        OverlayPanel overlay = AppRun.overlay(activity);
        VideoSource video = new VideoSource(pc, 1280, 720);
        video.send(1, true);

        AppRun.waitFor(() -> overlay.getState() == ConnectionState.BACKGROUND, 5000);
        // In BACKGROUND every element of the overlay panel is hidden.
        for (GVRSceneObject element : AppRun.panel(activity))
            assertFalse(element.isEnabled());
        GVRSceneObject dots = activity.getGVRContext().getMainScene().getSceneObjects().get(0);
        AppRun.waitFor(() -> !dots.isEnabled(), 5000);
        GVRCameraRig rig = activity.getGVRContext().getMainScene().getMainCameraRig();
        // Both eye quads, each camera's first child, must be fully opaque.
        for (GVRSceneObject quad : new GVRSceneObject[]{rig.getLeftCamera().getChildren().get(0), rig.getRightCamera().getChildren().get(0)})
            assertEquals(1.0f, quad.getRenderData().getMaterial().getOpacity(), 0.0f);

        // set up with the stream's size and the view's Surface
        assertEquals("video/avc", host.format.getString(MediaFormat.KEY_MIME));
        assertEquals(1280, host.format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(720, host.format.getInteger(MediaFormat.KEY_HEIGHT));
        // The decoder must be given the main scene's own Surface object.
        assertSame(activity.mainScene.getSurface(), host.surface);

        // the access unit reaches the codec NAL by NAL, the SPS rewritten for 720p
        AppRun.waitFor(() -> host.input.size() >= 3, 5000);
        // These are H.264 NAL types: 8 is the PPS and 5 an IDR slice, both following the SPS.
        assertEquals(8, host.input.get(1)[4] & 0x1F);
        assertEquals(5, host.input.get(2)[4] & 0x1F);
        SeqParameterSet sps = sps(host.input.get(0));
        // level_idc is the level times ten, so 32 is level 3.2; profile 100 is High.
        assertEquals(32, sps.levelIdc);
        assertEquals(1, sps.numRefFrames);
        assertEquals(100, sps.profileIdc);
        assertFalse(sps.constraintSet4Flag || sps.constraintSet5Flag);
        assertFalse(sps.vuiParams.videoSignalTypePresentFlag || sps.vuiParams.colourDescriptionPresentFlag
                || sps.vuiParams.chromaLocInfoPresentFlag);
        // This decoder gets no bitstream restriction, unlike the Exynos path tested below.
        assertNull(sps.vuiParams.bitstreamRestriction);

        // decoded frames are rendered to the Surface, latched by the draw loop, and the type-16
        // FrameInfo queued with the newest goes to timewarp; the stats session starts at the first
        AppRun.waitFor(() -> HostVideo.idle() && Arrays.equals(pose(0), activity.getLastTimewarp()), 5000);
        // The counters are read through static fields, so the test compares against a snapshot
        // taken before the second send rather than against absolute values.
        long decoded = Metrics.framesDecoded.getValue(), rendered = Metrics.framesRendered.getValue();
        video.send(4, true);
        AppRun.waitFor(() -> HostVideo.idle() && Arrays.equals(pose(4), activity.getLastTimewarp()), 5000);
        // Three NAL units come from the first access unit and four more from send(4, true).
        assertEquals(7, host.input.size());
        assertTrue(Metrics.framesDecoded.getValue() > decoded);
        assertTrue(Metrics.framesRendered.getValue() > rendered);

        // the session's end gives the codec back
        AppRun.stop(controller);
        // Cleared so that tearDown does not stop the activity a second time; released shows the
        // codec was given back during the stop.
        controller = null;
        assertTrue(host.released);
    }

    @Test
    public void latchedFrameMissingFromQueueLeavesNewerFramesPending() {
        // Times are microseconds from System.nanoTime, set one second ahead, and frames are queued
        // at t and t + 20.
        long t = System.nanoTime() / 1000 + 1_000_000;
        FrameInfo newer = VideoSource.timewarp(2).build();
        FrameQueue.enqueue(VideoSource.timewarp(1).build(), t);
        FrameQueue.enqueue(newer, t + 20);
        // No frame carries time t + 10, so this poll gives null, and the frame queued at t + 20 is
        // still there for the next poll.
        assertNull(FrameQueue.pollFrame(t + 10));
        assertSame(newer, FrameQueue.pollFrame(t + 20));
    }

    private static float[] pose(int frame) {
        return Floats.toArray(VideoSource.timewarp(frame).build().getData());
    }

    @Test
    public void exynosOnSamsungGetsBaselineSpsThenHighAfterPpsWithBitstreamRestriction() throws Exception {
        // The manufacturer together with the Exynos decoder name selects the path this test
        // checks.
        ShadowBuild.setManufacturer("samsung");
        HostVideo host = HostVideo.register("c2.exynos.h264.decoder");
        connect();
        new VideoSource(pc, 1920, 1080).send(1, true);

        AppRun.waitFor(() -> host.input.size() >= 4, 5000);
        int[] types = new int[4];
        for (int i = 0; i < 4; i++)
            types[i] = host.input.get(i)[4] & 0x1F;
        // The expected order is SPS, PPS, then a second SPS before the IDR slice.
        assertArrayEquals(new int[]{7, 8, 7, 5}, types);
        SeqParameterSet first = sps(host.input.get(0)), again = sps(host.input.get(2));
        // Profile 66 is Baseline and 100 is High.
        assertEquals(66, first.profileIdc);
        assertEquals(100, again.profileIdc);
        for (SeqParameterSet sps : new SeqParameterSet[]{first, again}) {
            // Both SPS use level 4.2; max_dec_frame_buffering 1 with num_reorder_frames 0 lets the
            // decoder output each frame as soon as it is decoded.
            assertEquals(42, sps.levelIdc);
            VUIParameters.BitstreamRestriction restriction = sps.vuiParams.bitstreamRestriction;
            assertEquals(1, restriction.maxDecFrameBuffering);
            assertEquals(0, restriction.numReorderFrames);
            assertEquals(2, restriction.maxBytesPerPicDenom);
            assertEquals(1, restriction.maxBitsPerMbDenom);
        }
    }

    @Test
    public void h265WithoutDecoderShowsNoHevcPopupFor30sThenRestoresState() throws Exception {
        HostVideo.register("c2.host.avc.decoder");
        MainActivity activity = connect();
        OverlayPanel overlay = AppRun.overlay(activity);
        // Three NAL units, each after a four-byte start code, with two bytes apiece.
        byte[] vpsSpsPps = {0, 0, 0, 1, 0x40, 1, 0, 0, 0, 1, 0x42, 1, 0, 0, 0, 1, 0x44, 1};
        pc.send(0, VideoSource.packet(Codec.H265, 1920, 1080, VideoSource.timewarp(0), vpsSpsPps), true);

        // Element 4 of the overlay panel is the popup's body text.
        GVRTextViewSceneObject body = (GVRTextViewSceneObject) AppRun.panel(activity).get(4);
        // showPopup sets the state first, then the text
        AppRun.waitFor(() -> overlay.getState() == ConnectionState.POPUP
                && activity.getString(R.string.no_hevc_support).equals(body.getText()), 5000);
        long shown = System.currentTimeMillis();
        assertTrue(body.isEnabled());
        // without a codec no output thread runs
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Main decoder thread")));

        AppRun.waitFor(() -> overlay.getState() != ConnectionState.POPUP, 35000);
        // shown is read only after the wait has seen the popup, so it lags the real start; the
        // one-second margin under 30 s covers that lag.
        assertTrue(System.currentTimeMillis() - shown > 29000);
        // back to the state before the popup; the quads faded out over the dot field
        assertEquals(ConnectionState.BACKGROUND, overlay.getState());
        assertTrue(activity.getGVRContext().getMainScene().getSceneObjects().get(0).isEnabled());
    }
}
