// Stand-in for the PC's video stream: a grey picture encoded with jcodec's H.264
// encoder, each access unit sent on channel 0 as a Packet whose videoFrame is a VideoConfig (codec,
// size, a type-16 FrameInfo with the timewarp pose, the Annex B payload). The first unit holds the
// SPS (jcodec's, given VUI as a PC encoder sends it), the PPS and the IDR slice; later ones one frame.
package pc;

import com.google.protobuf.ByteString;
import com.obravio.vridge.protocol.Codec;
import com.obravio.vridge.protocol.FrameInfo;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.VideoConfig;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.codecs.h264.io.model.VUIParameters;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VideoSource {
    public static final int TIMEWARP = 16;

    private final PcServer server;
    private final int width, height;
    private final H264Encoder encoder = H264Encoder.createH264Encoder();
    private final Picture picture;
    private int frame;

    public VideoSource(PcServer server, int width, int height) {
        this.server = server;
        this.width = width;
        this.height = height;
        encoder.setMotionSearchRange(0);
        picture = Picture.create(width, height, ColorSpace.YUV420J);
        picture.fill(0);
    }

    /** The next access unit in Annex B: SPS, PPS and IDR slice first, then single frames. */
    public byte[] nextAccessUnit() {
        ByteBuffer au = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture))).getData();
        if (frame++ > 0)
            return bytes(au);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ByteBuffer nal = H264Utils.nextNALUnit(au); nal != null; nal = H264Utils.nextNALUnit(au)) {
            out.write(0); out.write(0); out.write(0); out.write(1);
            int header = nal.get();
            out.write(header);
            if ((header & 0x1F) == 7)
                nal = H264Utils.writeSPS(sps(H264Utils.readSPS(nal)), 64);
            out.write(nal.array(), nal.arrayOffset() + nal.position(), nal.remaining());
        }
        return out.toByteArray();
    }

    /** The encoder's SPS as the PC sends it: High profile, level 4.0, two reference frames, BT.709 VUI. */
    private static SeqParameterSet sps(SeqParameterSet sps) {
        sps.profileIdc = 100;
        sps.numRefFrames = 2;
        sps.vuiParams = new VUIParameters();
        sps.vuiParams.videoSignalTypePresentFlag = true;
        sps.vuiParams.videoFormat = 5;
        sps.vuiParams.colourDescriptionPresentFlag = true;
        sps.vuiParams.colourPrimaries = 1;
        sps.vuiParams.transferCharacteristics = 1;
        sps.vuiParams.matrixCoefficients = 1;
        sps.vuiParams.chromaLocInfoPresentFlag = true;
        return sps;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        return b;
    }

    /** Type 16 with the row-major 4x4 head pose (yaw n degrees) frame n was rendered with. */
    public static FrameInfo.FrameInfoBuilder timewarp(int n) {
        float c = (float) Math.cos(Math.toRadians(n)), s = (float) Math.sin(Math.toRadians(n));
        List<Float> pose = new ArrayList<>();
        for (float v : new float[]{c, 0, s, 0, 0, 1, 0, 0, -s, 0, c, 0, 0, 0, 0, 1})
            pose.add(v);
        return FrameInfo.newBuilder().setType(TIMEWARP).addAllData(pose);
    }

    /** A video Packet whose videoFrame is a VideoConfig with that payload. */
    public static byte[] packet(Codec codec, int width, int height, FrameInfo.FrameInfoBuilder info, byte[] payload) {
        return Packet.newBuilder().setType(PacketType.TFrameData)
                .setVideoFrame(VideoConfig.newBuilder().setCodec(codec).setWidth(width).setHeight(height)
                        .setFrameInfo(info).setPayload(ByteString.copyFrom(payload)))
                .build().toByteArray();
    }

    /** Encodes and sends that many frames on channel 0, about 30 a second. */
    public void send(int frames, boolean reliable) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            long start = System.currentTimeMillis();
            server.send(0, packet(Codec.H264, width, height, timewarp(frame), nextAccessUnit()), reliable);
            Thread.sleep(Math.max(1, 33 - (System.currentTimeMillis() - start)));
        }
    }
}
