/*
 * Installs a test AVC decoder in Robolectric and records what the app feeds it. register publishes
 * the codec info and decoder and stores the instance in current, which the Rendering shadow reads
 * to find the configured Surface and to flag release. On a rendered release, Rendering queues that
 * buffer's presentation time, in nanoseconds, on the Surface's Texture shadow before posting a
 * canvas. Texture then hands out one time for each updateTexImage. Tests call idle to run the main
 * looper so the posted frame reaches its listener.
 */
package com.obravio.vridge;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceTexture;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host configuration for video: one AVC decoder (High profile) in MediaCodecList and no HEVC one.
 * Robolectric's codec copies each input buffer to an output buffer; this one also keeps the
 * inputs and the format and Surface it was configured with. ShadowMediaCodec does nothing with
 * the Surface on releaseOutputBuffer(index, true) and a SurfaceTexture has no timestamps, so
 * {@link Rendering} posts the picture to the Surface there (which fires the SurfaceTexture's frame
 * listener on the main looper, see {@link #idle}) and {@link Texture} gives it the buffer's time,
 * as a device does. Both are listed in robolectric.properties.
 */
public class HostVideo implements ShadowMediaCodec.CodecConfig.Codec {
    /**
     * Only the most recently registered codec is reachable here; the shadows may read it from
     * other threads, hence volatile.
     */
    static volatile HostVideo current;
    /**
     * Filled on the codec's thread while tests read it, so it is a copy-on-write list.
     */
    final List<byte[]> input = new CopyOnWriteArrayList<>();
    volatile MediaFormat format;
    volatile Surface surface;
    volatile boolean released;

    public static HostVideo register(String name) {
        CodecProfileLevel high = new CodecProfileLevel();
        high.profile = CodecProfileLevel.AVCProfileHigh;
        high.level = CodecProfileLevel.AVCLevel42;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setProfileLevels(new CodecProfileLevel[]{high})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        HostVideo codec = new HostVideo();
        // Input and output buffers are 1 << 17 = 131072 bytes each.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(1 << 17, 1 << 17, codec));
        // Assigning current last means each register replaces the instance the shadows see.
        return current = codec;
    }

    /** Runs what is due on the main looper (the frame listener); returns true for waitFor. */
    public static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Always true, so it can sit inside a waitFor condition such as idle() && something.
        return true;
    }

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        this.format = format;
        this.surface = surface;
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        // Copies the remaining input bytes once, keeps them for assertions and passes the same
        // bytes out, so each output buffer equals its input.
        byte[] data = new byte[in.remaining()];
        in.get(data);
        input.add(data);
        out.put(data);
    }

    /** Keeps each output buffer's time; rendering one queues it, with that time, on the Surface. */
    @Implements(MediaCodec.class)
    public static class Rendering extends ShadowMediaCodec {
        /**
         * Indexed by output buffer index; each dequeue overwrites the slot it returns.
         */
        private final long[] times = new long[64];

        @Implementation
        @Override
        protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
            int index = super.native_dequeueOutputBuffer(info, timeoutUs);
            // Negative results are status codes, not indices, so they are not stored.
            if (index >= 0)
                times[index] = info.presentationTimeUs;
            return index;
        }

        @Implementation
        protected void native_release() {
            if (current != null)
                current.released = true;
        }

        @Implementation
        @Override
        protected void releaseOutputBuffer(int index, boolean render) {
            super.releaseOutputBuffer(index, render);
            // With no codec registered or no Surface configured, nothing is queued and no frame
            // listener fires.
            Surface surface = current == null ? null : current.surface;
            if (render && surface != null) {
                Canvas canvas = surface.lockCanvas(null);
                // Shadow.extract yields the Texture shadow because Texture is the registered
                // SurfaceTexture shadow.
                Texture texture = Shadow.extract(shadowOf(surface).getSurfaceTexture());
                // Microseconds × 1000 gives nanoseconds, so 33333 µs becomes 33333000 ns; it is
                // queued before the post, so it is already there when the listener runs.
                texture.queued.add(times[index] * 1000);
                surface.unlockCanvasAndPost(canvas);
            }
        }
    }

    /** A SurfaceTexture's buffer queue: updateTexImage latches the next picture and its time (ns). */
    @Implements(SurfaceTexture.class)
    public static class Texture extends ShadowSurfaceTexture {
        final Queue<Long> queued = new ConcurrentLinkedQueue<>();
        private volatile long timestamp;

        @Implementation
        protected void nativeUpdateTexImage() {
            Long next = queued.poll();
            // An empty queue keeps the previous timestamp, so an update without a new picture
            // reports the same time again.
            if (next != null)
                timestamp = next;
        }

        @Implementation
        protected long nativeGetTimestamp() {
            return timestamp;
        }
    }
}
