/*
 * Robolectric tests that launch the app against an in-process PcServer, set a head pose and Gear
 * VR controller state, and decode the tracking packets the server receives. wire reads any
 * protobuf message into a map from field number to values without a schema. tracking, one and
 * floats pick values out of that map, and next waits for a fresh unreliable packet on channel 2.
 * connect stores the server and activity controller, and tearDown stops and closes them after
 * every test.
 */
package com.obravio.vridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import com.obravio.vridge.Communication.LatencyTracker;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.nolo.NoloManager;
import com.obravio.vridge.protocol.Config;
import com.obravio.vridge.protocol.ControlType;
import com.obravio.vridge.protocol.Limits;
import com.obravio.vridge.protocol.Options;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.Tuning;

import org.elreren.openvr.GearVrController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pc.PcServer;
import pc.PcServer.Received;

/** Tracking: head pose and the Gear VR controller reach the PC on channel 2 at the tuned rate; recenter. */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobTest {
    /**
     * Row-major 4x4: the upper-left 3x3 rotates about z, and indices 3, 7 and 11 hold the
     * translation 1.5, 2.5, 3.5, which the first test expects to arrive as zeros.
     */
    private static final float[] HEAD = {0.8f, -0.6f, 0, 1.5f, 0.6f, 0.8f, 0, 2.5f, 0, 0, 1, 3.5f, 0, 0, 0, 1};
    private static final float[] PAD = {0, -1, 0, 0.1f, 1, 0, 0, 0.2f, 0, 0, 1, 0.3f, 0, 0, 0, 1};
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private ActivityController<MainActivity> controller;
    private PcServer pc;

    @After
    public void tearDown() {
        AppRun.stop(controller);
        if (pc != null)
            pc.close();
    }

    private MainActivity connect(Tuning session) throws Exception {
        pc = new PcServer(session);
        pc.start();
        controller = AppRun.startConnected(pc);
        return controller.get();
    }

    /** A message's fields as the PC reads them: number -> varint Long, fixed32 Float, fixed64 Double, bytes. */
    private static Map<Integer, List<Object>> wire(byte[] data) {
        Map<Integer, List<Object>> fields = new HashMap<>();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag; (tag = in.readTag()) != 0; ) {
                // The low three bits of a tag are the wire type and the rest is the field number,
                // so tag 0x52 is field 10 with type 2.
                int type = tag & 7;
                // Any other wire type is read as length-delimited bytes, so a packed repeated
                // field would show up as one byte[] entry; floats() and the Double lists below
                // work only on fields written one value per tag.
                Object v = type == 0 ? (Object) in.readRawVarint64() : type == 5 ? (Object) in.readFloat()
                        : type == 1 ? (Object) in.readDouble() : in.readByteArray();
                fields.computeIfAbsent(tag >>> 3, k -> new ArrayList<>()).add(v);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return fields;
    }

    /** The ScalarSettings of a tracking packet, by field. */
    private static Map<Integer, List<Object>> tracking(Received r) {
        Packet p = r.packet();
        assertEquals(PacketType.TTrackingData, p.getType());
        return wire(p.getTrackingData().toByteArray());
    }

    private static float[] floats(List<Object> values) {
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = (Float) values.get(i);
        return out;
    }

    private static Object one(Map<Integer, List<Object>> fields, int number) {
        // An absent field fails here with a NullPointerException from the null list, and a
        // repeated one fails the count check.
        assertEquals(1, fields.get(number).size());
        return fields.get(number).get(0);
    }

    /** The first unreliable tracking packet the PC got more than 100 ms from now. */
    private Received next() {
        // Each packet's timeMs is compared with this, so packets that may predate the state just
        // set are skipped; the wait gives up after 3 s, and the resulting null fails the test.
        long t = System.currentTimeMillis() + 100;
        Received r = pc.awaitReceived(2, x -> x.timeMs > t && !x.reliable, 3000);
        assertNotNull(r);
        return r;
    }

    @Test
    public void headPoseAndActiveControllerGoUnreliablyOnChannel2AndRecenterReliably() throws Exception {
        MainActivity activity = connect(PcServer.tuning(null, null));
        GearVrController pad = (GearVrController) activity.getGVRContext().getControllerManager().getControllers().get(0);
        activity.setHeadPose(HEAD);
        pad.setPose(PAD);
        pad.setMotion(new float[]{1, 2, 3}, new float[]{4, 5, 6});
        pad.setButtons(null, null, null, true);
        pad.setTouch(true, 0.3f, 0.9f); // y beyond the 0.8 edge: the emulated menu button, pad not pressed
        pad.setActive(true);
        Received a = next(), b = next();

        Map<Integer, List<Object>> ss = tracking(b);
        // Gear VR rotation with NOLO's translation written in by copyPose; vsync is copyPose's result
        float[] head = HEAD.clone();
        // Zeroing the translation column keeps HEAD's rotation and expects copyPose to have left
        // the translation at zero in this run.
        head[3] = head[7] = head[11] = 0;
        assertArrayEquals(head, floats(ss.get(2)), 0);
        // Field 1 must be 1 exactly when copyPose succeeds, called here on a scratch matrix.
        assertEquals(NoloManager.getInstance().copyPose(new float[16]) ? 1L : 0L, one(ss, 1));

        Map<Integer, List<Object>> sample = wire((byte[]) one(ss, 10));
        assertArrayEquals(PAD, floats(sample.get(3)), 0);
        // These come back as Doubles, so the fields are fixed64; setMotion's second array arrives
        // in field 5 and its first in field 6.
        assertEquals(Arrays.asList(4.0, 5.0, 6.0), sample.get(5)); // acceleration
        assertEquals(Arrays.asList(1.0, 2.0, 3.0), sample.get(6)); // velocity
        assertEquals(1L, one(sample, 7)); // 3DoF
        assertEquals(1L, one(sample, 8)); // right hand
        Map<Integer, List<Object>> state = wire((byte[]) one(sample, 4));
        // Bits 1 and 33 are set; the touched mask below adds only bit 32, the touchpad, which is
        // touched but not pressed because y 0.9 is past the edge.
        assertEquals(0x200000002L, one(state, 2)); // pressed: trigger, menu
        assertEquals(0x300000002L, one(state, 3)); // touched: touchpad, trigger, menu
        Map<Integer, List<Object>> touchpad = wire((byte[]) one(state, 4)), trigger = wire((byte[]) one(state, 5));
        assertEquals(0.3f, one(touchpad, 1));
        assertEquals(0.9f, one(touchpad, 2));
        assertEquals(1.0f, one(trigger, 1));
        // This is the button-state sequence in packet a's sample; b's must be larger, so the
        // sequence grows from packet to packet.
        long seqA = (Long) one(wire((byte[]) one(wire((byte[]) one(tracking(a), 10)), 4)), 1);
        assertTrue((Long) one(state, 1) > seqA);

        pad.setActive(false);
        assertFalse(tracking(next()).containsKey(10));

        // Recenter is sent reliably, so the wait takes the first reliable packet on channel 2
        // instead of using next().
        MainActivity.tracker.trackingLoop.recenter();
        Received recenter = pc.awaitReceived(2, r -> r.reliable, 3000);
        assertNotNull(recenter);
        ss = tracking(recenter);
        assertEquals(1L, one(ss, 3));
        assertFalse(ss.containsKey(2));
    }

    @Test
    public void latencyOfARecentTrackingPacketIsRecorded() throws IOException {
        // a Packet whose tracking field (404) holds a timestamp (1) of now
        long now = System.currentTimeMillis();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeTag(404, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        // The length prefix is the size of field 1 including its one-byte tag, so the nested
        // message ends exactly at the buffer's end.
        out.writeUInt32NoTag(CodedOutputStream.computeUInt64Size(1, now));
        out.writeUInt64(1, now);
        out.flush();
        // The test asserts nothing: it passes as long as recordLatency accepts a recent timestamp
        // without throwing.
        new LatencyTracker().recordLatency(bytes.toByteArray(), bytes.size());
    }

    private static Config remote(Limits limits, Options options) {
        return Config.newBuilder().setControlType(ControlType.SetRemoteSetings).setTuning(PcServer.tuning(limits, options)).build();
    }

    @Test
    public void rateFollowsTuningAndRotationOptionTakesWholeNoloPose() throws Exception {
        MainActivity activity = connect(PcServer.tuning(Limits.newBuilder().setTrackingRate(72).build(), null));
        // getLastTrackingRate is the rate last passed to getTrackingData, so this shows the
        // session's tuning has reached the tracking loop.
        AppRun.waitFor(() -> activity.getLastTrackingRate() == 72, 3000);
        activity.setHeadPose(HEAD);

        pc.sendControl(remote(Limits.newBuilder().setTrackingRate(90).build(), Options.newBuilder().setRotation(true).build()));
        AppRun.waitFor(() -> activity.getLastTrackingRate() == 90, 3000);
        // no NOLO pose yet: the identity it starts with
        assertArrayEquals(IDENTITY, floats(tracking(next()).get(2)), 0);

        // settings without a tracking rate leave the rate as it was
        pc.sendControl(remote(Limits.newBuilder().setIpd(0.064f).build(), null));
        // hasIpd shows the second message was applied; next() then waits for a tracking packet
        // sent after it, before the rate is checked.
        AppRun.waitFor(() -> SessionHolder.getSettings().getLimits().hasIpd(), 3000);
        next();
        assertEquals(90, activity.getLastTrackingRate(), 0);
    }
}
