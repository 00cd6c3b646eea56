/*
 * Connects the app to a PcServer, sends Opus frames from an AudioSource, and captures every
 * AudioTrack write through a ShadowAudioTrack listener that records the bytes and the writing
 * thread. The test checks that all writes come from one loop thread, that the decoded left channel
 * is a 1 kHz tone, that an unparsable packet is skipped, and that an audio packet with no data
 * ends the loop, so the next frame starts a new thread.
 */
package com.obravio.vridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.Tuning;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pc.AudioSource;
import pc.PcServer;

/** Audio: Opus frames from the PC are decoded and written to the AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {
    private ActivityController<MainActivity> controller;
    private PcServer pc;
    private final List<Thread> writers = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    /**
     * Runs on the writing thread; the thread list is a CopyOnWriteArrayList so the test thread can
     * read it while it grows.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        pcm.write(data, 0, data.length);
        writers.add(Thread.currentThread());
    };

    @After
    public void tearDown() {
        // removeAudioDataListener is static, so the listener is class-wide and is removed after
        // each test.
        ShadowAudioTrack.removeAudioDataListener(listener);
        AppRun.stop(controller);
        if (pc != null)
            pc.close();
    }

    @Test
    public void opusFramesPlayAsToneAndNonAudioPacketRestartsLoop() throws Exception {
        ShadowAudioTrack.addAudioDataListener(listener);
        pc = new PcServer(Tuning.getDefaultInstance());
        pc.start();
        controller = AppRun.startConnected(pc);

        AudioSource source = new AudioSource(pc, 1000);
        source.send(1, true);
        AppRun.waitFor(() -> writers.size() == 1, 5000);
        Thread loop = writers.get(0);
        assertTrue(loop.isAlive());
        // more frames than the audio pool holds (128): all play only if each packet went back
        source.send(199, true);
        AppRun.waitFor(() -> writers.size() == 200, 5000);
        // Each frame yields 960 bytes of PCM, so 200 frames give 192000 bytes.
        assertEquals(200 * 960, pcm.size());
        assertEquals(1, writers.stream().distinct().count());

        // the left channel of the last 100 frames is the 1 kHz tone: 2 zero crossings a ms
        byte[] b = pcm.toByteArray();
        int crossings = 0, peak = 0, last = 0;
        // Starting at byte 100 × 960 skips the first 100 frames; stepping 4 bytes reads only the
        // left 16-bit sample of each stereo pair, 24000 samples in all.
        for (int i = 100 * 960; i < b.length; i += 4) {
            // Little-endian: the masked low byte plus the high byte shifted left, whose sign the
            // short cast keeps.
            int s = (short) ((b[i] & 0xff) | (b[i + 1] << 8));
            if (last < 0 != s < 0)
                crossings++;
            peak = Math.max(peak, Math.abs(s));
            last = s;
        }
        // 1000 crossings at 2 a ms means 500 ms, which 24000 samples fill at 48000 a second.
        assertTrue("crossings " + crossings, Math.abs(crossings - 1000) < 50);
        assertTrue("peak " + peak, peak > 8000);

        // a packet that does not parse is skipped and the loop plays on
        pc.send(1, new byte[] {0x0a, 0x05}, true);
        source.send(1, true);
        AppRun.waitFor(() -> writers.size() == 201, 5000);
        assertEquals(loop, writers.get(200));

        // a channel-1 packet without audio data ends the loop; the next frame starts a new one
        pc.send(1, Packet.newBuilder().setType(PacketType.TAudioData).build().toByteArray(), true);
        AppRun.waitFor(() -> !loop.isAlive(), 5000);
        source.send(3, true);
        AppRun.waitFor(() -> writers.size() == 204, 5000);
        assertEquals(204 * 960, pcm.size());
        assertNotSame(loop, writers.get(203));
    }
}
