/*
 * Labels NAL units so VideoDecoder can cache, forward or drop each one; DecoderUtils.avcNalType
 * and hevcNalType produce these values from the NAL header byte.
 */
package com.obravio.vridge.decoder;

/**
 * How VideoDecoder treats a NAL unit. An HEVC encoder sends VPS, SPS and PPS in that order: the VPS
 * (HEVC_CODEC_CONFIG) and the SPS (HEVC_PPS) are cached and go to the codec in front of the PPS
 * (HEVC_PARAMETER_SET), as one config buffer.
 */
public enum NalType {
    /**
     * AVC type 7.
     */
    AVC_SPS,
    /**
     * AVC type 8.
     */
    AVC_PARAMETER_SET,
    AVC_IGNORED,
    AVC_OTHER,
    HEVC_CODEC_CONFIG,
    HEVC_PPS,
    HEVC_PARAMETER_SET,
    HEVC_IGNORED,
    HEVC_OTHER
}
