/*
 * Wraps a single concentus Opus decoder held in static fields, so the whole process shares one
 * stream. init builds or replaces it and fixes the channel count, and decode turns each packet
 * into 16-bit interleaved PCM bytes. Both methods lock the class, so a decode never sees a
 * half-finished init.
 */
package com.obravio.vridge.Audio;

import android.util.Log;

import io.github.jaredmdobson.concentus.OpusException;

/**
 * One Opus stream decoder (concentus, pure Java) producing 16-bit little-endian interleaved PCM.
 */
public class OpusDecoder {
    /**
     * Null until an init succeeds, and null again after one fails, which makes decode return 0.
     */
    private static io.github.jaredmdobson.concentus.OpusDecoder decoder;
    private static int channels;

    /**
     * Returns 0 on success, -1 when concentus refuses the rate or channel count.
     */
    public static synchronized int init(int rate, int channelCount) {
        try {
            decoder = new io.github.jaredmdobson.concentus.OpusDecoder(rate, channelCount);
            channels = channelCount;
            return 0;
        } catch (OpusException e) {
            Log.e("OpusDecoder", "init failed: " + e.getMessage());
            decoder = null;
            return -1;
        }
    }

    /**
     * Decodes one packet into out and returns the number of PCM bytes written; 0 for a packet that
     * does not decode or does not fit in out.
     */
    public static synchronized int decode(byte[] data, int off, int len, byte[] out) {
        if (decoder == null) {
            return 0;
        }
        try {
            // The frame limit is in samples per channel: a 3840-byte out with 2 channels allows
            // 960 samples, and 960 decoded samples then become 960 * 2 * 2 = 3840 bytes. The null
            // check above runs first, so channels is only divided by after a successful init.
            int samples = decoder.decode(data, off, len, out, 0, out.length / (2 * channels), false);
            return samples * channels * 2;
        } catch (OpusException e) {
            Log.w("OpusDecoder", "decode failed: " + e.getMessage());
            return 0;
        }
    }
}
