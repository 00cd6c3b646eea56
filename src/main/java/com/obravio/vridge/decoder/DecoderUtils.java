/*
 * Scans the device's MediaCodecList, caches the decoders (non-encoders) it finds, and answers
 * per-decoder questions by matching the lowercased codec name against vendor prefix tables.
 * findDecoder prefers a non-software decoder with a given profile, and findFallbackDecoder accepts
 * any decoder for the mime. The NAL helpers read the header byte that follows a 4-byte start code.
 * holds scans a whole access unit for 3-byte start codes to confirm its parameter sets are
 * present. The cache is built by init, or lazily on the first lookup, under the class lock.
 */
package com.obravio.vridge.decoder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.obravio.vridge.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Decoder lookup, per-decoder quirks and NAL classification for VideoDecoder. NAL helpers expect
 * the NAL to start with a 4-byte start code (0, 0, 0, 1) at the given offset.
 */
public class DecoderUtils {
    /**
     * Prefixes are lowercase and compared with the lowercased name, so "OMX.google.h264.decoder"
     * counts as software.
     */
    private static final String[] SOFTWARE = {"omx.google.", "c2.android.", "omx.ffmpeg."};
    private static final String[] QUALCOMM = {"omx.qcom.", "c2.qti."};
    private static final String[] EXYNOS = {"omx.exynos.", "c2.exynos."};
    private static final String[] NVIDIA = {"omx.nvidia."};
    private static final String[] MEDIATEK = {"omx.mtk.", "c2.mtk."};

    /**
     * Null until init or the first lookup; each init call replaces the whole list.
     */
    private static List<MediaCodecInfo> decoders;

    /**
     * Reads the device's decoders from MediaCodecList once per stream setup. The context is not
     * needed for the list; it is the caller's view context.
     */
    public static synchronized void init(Context context) {
        decoders = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Encoders are dropped, so every cached entry is a decoder.
            if (!info.isEncoder()) {
                decoders.add(info);
            }
        }
        Logger.info("Decoders found: " + decoders.size());
    }

    private static synchronized List<MediaCodecInfo> decoders() {
        // A lookup before any init builds the list with a null context, which init never reads.
        // Calling init here re-enters the class lock this method already holds, which Java allows.
        if (decoders == null) {
            init(null);
        }
        return decoders;
    }

    private static MediaCodecInfo.CodecCapabilities capabilities(MediaCodecInfo info, String mime) {
        // Mime types are compared ignoring case. A null result means the decoder does not handle
        // the mime, and callers use it to skip that decoder.
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mime)) {
                return info.getCapabilitiesForType(type);
            }
        }
        return null;
    }

    /**
     * First hardware decoder for mime that lists the profile (-1: any profile), or null.
     */
    public static MediaCodecInfo findDecoder(String mime, int profile) {
        for (MediaCodecInfo info : decoders()) {
            MediaCodecInfo.CodecCapabilities caps = capabilities(info, mime);
            // Software decoders are skipped even when they list the profile; only
            // findFallbackDecoder can return one.
            if (caps == null || is(info.getName(), SOFTWARE)) {
                continue;
            }
            // Example: findDecoder("video/hevc", -1) returns the first non-software HEVC decoder
            // in list order without looking at profiles.
            if (profile == -1) {
                return info;
            }
            // Otherwise only an exact profile match counts; levels are ignored.
            for (MediaCodecInfo.CodecProfileLevel level : caps.profileLevels) {
                if (level.profile == profile) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * First decoder of any kind for mime, or null.
     */
    public static MediaCodecInfo findFallbackDecoder(String mime) {
        for (MediaCodecInfo info : decoders()) {
            if (capabilities(info, mime) != null) {
                return info;
            }
        }
        return null;
    }

    private static boolean is(String name, String[] prefixes) {
        // Locale.US keeps lowercasing stable under locales such as Turkish, where 'I' would not
        // lowercase to 'i'.
        String lower = name.toLowerCase(Locale.US);
        for (String prefix : prefixes) {
            if (lower.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** HEVC decoders of the known SoC vendors. */
    public static boolean isSafeDecoder(String name) {
        return is(name, QUALCOMM) || is(name, EXYNOS) || is(name, NVIDIA) || is(name, MEDIATEK);
    }

    /** Qualcomm decoders hold output frames unless the SPS carries bitstream restrictions. */
    public static boolean needsBitstreamFixup(String name) {
        return is(name, QUALCOMM);
    }

    /** Exynos decoders start a High profile stream late; they are opened with a Baseline SPS. */
    public static boolean needsSpsHack(String name) {
        return is(name, EXYNOS);
    }

    /** Decoders that take profile 100 with constraint_set4/5 (constrained High) as low-delay. */
    public static boolean needsBaselineHack(String name) {
        return is(name, QUALCOMM) || is(name, NVIDIA);
    }

    /** Samsung (Gear VR) phones buffer a full DPB unless max_dec_frame_buffering is signalled. */
    public static boolean needsBitstreamRestrictions() {
        // Checks the device maker, not the decoder name, so the answer is the same for every
        // decoder on such a phone.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Hardware decoders render straight to the surface. */
    public static boolean supportsDirectRender(String name) {
        // Only the software prefixes return false; any other name counts, whether or not its
        // vendor is listed.
        return !is(name, SOFTWARE);
    }

    /** KEY_MAX_WIDTH/HEIGHT apply to decoders with adaptive playback. */
    public static boolean supportsMaxSize(String name) {
        // Looks the decoder up by exact, case-sensitive name; a name missing from the cached list
        // returns false.
        for (MediaCodecInfo info : decoders()) {
            if (info.getName().equals(name)) {
                for (String type : info.getSupportedTypes()) {
                    // One supported type with adaptive playback is enough, whatever mime the
                    // stream uses.
                    if (info.getCapabilitiesForType(type).isFeatureSupported(
                            MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Decoders that keep decoding across a missing reference frame (H.264). */
    public static boolean supportsInvalidation264(String name) {
        return is(name, QUALCOMM) || is(name, NVIDIA);
    }

    /** Decoders that keep decoding across a missing reference frame (H.265). */
    public static boolean supportsInvalidation265(String name) {
        return is(name, QUALCOMM);
    }

    private static boolean startCode(byte[] data, int off) {
        // Requires at least one byte after the start code (length > off + 4), so callers may read
        // data[off + 4]. Example: {0, 0, 0, 1, 0x67} at offset 0 passes, while {0, 0, 0, 1} alone
        // fails.
        return data.length > off + 4 && data[off] == 0 && data[off + 1] == 0 && data[off + 2] == 0 && data[off + 3] == 1;
    }

    /** An access unit that starts with a start code and holds every type in types. */
    private static boolean holds(byte[] au, boolean hevc, int... types) {
        // Only the first start code must be 4 bytes long; later NALs are found by the 3-byte
        // pattern below.
        if (!startCode(au, 0)) {
            return false;
        }
        int found = 0;
        // The bound i + 3 < length keeps the header byte at i + 3 inside the array. The 3-byte
        // pattern also matches the tail of each 4-byte start code.
        for (int i = 0; i + 3 < au.length; i++) {
            if (au[i] == 0 && au[i + 1] == 0 && au[i + 2] == 1) {
                int header = au[i + 3] & 0xFF;
                // HEVC keeps the type in bits 6..1 of the first header byte, AVC in bits 4..0.
                // Example: header 0x40 gives HEVC type 32, and 0x67 gives AVC type 7.
                int type = hevc ? (header >> 1) & 0x3F : header & 0x1F;
                for (int k = 0; k < types.length; k++) {
                    if (types[k] == type) {
                        // Bit k records that types[k] was seen; a repeated NAL only sets the same
                        // bit again.
                        found |= 1 << k;
                    }
                }
            }
        }
        // All bits set means every listed type was found. For isValidAvc's {7, 8}, that is binary
        // 11, or 3.
        return found == (1 << types.length) - 1;
    }

    /** Holds SPS and PPS. */
    public static boolean isValidAvc(byte[] au) {
        return holds(au, false, 7, 8);
    }

    /** Holds VPS, SPS and PPS. */
    public static boolean isValidHevc(byte[] au) {
        return holds(au, true, 32, 33, 34);
    }

    public static NalType avcNalType(byte[] nal, int off) {
        // A set forbidden bit (0x80) makes the NAL AVC_OTHER without reading its type.
        if (!startCode(nal, off) || (nal[off + 4] & 0x80) != 0) {
            return NalType.AVC_OTHER;
        }
        // Example: 0x67 & 0x1F = 7 gives AVC_SPS, and 0x68 gives 8, AVC_PARAMETER_SET.
        switch (nal[off + 4] & 0x1F) {
            case 7: return NalType.AVC_SPS;
            case 8: return NalType.AVC_PARAMETER_SET;
            case 9: return NalType.AVC_IGNORED; // access unit delimiter
            default: return NalType.AVC_OTHER;
        }
    }

    /** Only base-layer NALs (forbidden bit and layer id bit clear) are classified. */
    public static NalType hevcNalType(byte[] nal, int off) {
        if (!startCode(nal, off) || (nal[off + 4] & 0x81) != 0) {
            return NalType.HEVC_OTHER;
        }
        // Example: header byte 0x42 gives (0x42 >> 1) & 0x3F = 33, HEVC_PPS, and 0x44 gives 34,
        // HEVC_PARAMETER_SET.
        switch ((nal[off + 4] >> 1) & 0x3F) {
            case 32: return NalType.HEVC_CODEC_CONFIG;
            case 33: return NalType.HEVC_PPS;
            case 34: return NalType.HEVC_PARAMETER_SET;
            case 35: return NalType.HEVC_IGNORED; // access unit delimiter
            default: return NalType.HEVC_OTHER;
        }
    }

    /** Milliseconds on System.nanoTime, the clock of the queued input timestamps. */
    public static long nowMs() {
        // Integer division truncates, dropping any part of a millisecond.
        return System.nanoTime() / 1000000;
    }
}
