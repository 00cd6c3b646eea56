// Stand-in for the PC's audio stream: a generated tone, encoded with concentus into
// 5 ms Opus frames at 48 kHz stereo, each sent on channel 1 as a Packet whose audioData
// (ControllerSettings) payload is the frame.
package pc;

import com.google.protobuf.CodedOutputStream;
import com.obravio.vridge.protocol.ControllerSettings;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.io.IOException;

public class AudioSource {
    /** 5 ms at 48 kHz: samples per channel in one frame. */
    private static final int FRAME_SAMPLES = 240;

    private final PcServer server;
    private final OpusEncoder encoder;
    private final double toneHz;
    private long position;

    public AudioSource(PcServer server, double toneHz) throws OpusException {
        this.server = server;
        this.toneHz = toneHz;
        encoder = new OpusEncoder(48000, 2, OpusApplication.OPUS_APPLICATION_AUDIO);
    }

    /** Encodes the next 5 ms of the tone (the same sine on both channels) into one Opus frame. */
    private byte[] nextFrame() throws OpusException {
        short[] pcm = new short[FRAME_SAMPLES * 2];
        for (int i = 0; i < FRAME_SAMPLES; i++, position++) {
            short s = (short) (12000 * Math.sin(2 * Math.PI * toneHz * position / 48000));
            pcm[2 * i] = s;
            pcm[2 * i + 1] = s;
        }
        byte[] out = new byte[1275];
        int len = encoder.encode(pcm, 0, FRAME_SAMPLES, out, 0, out.length);
        byte[] frame = new byte[len];
        System.arraycopy(out, 0, frame, 0, len);
        return frame;
    }

    /** An audio Packet whose audioData carries the frame as its payload (field 15). */
    private static byte[] packet(byte[] frame) throws IOException {
        byte[] settings = new byte[CodedOutputStream.computeByteArraySize(15, frame)];
        CodedOutputStream out = CodedOutputStream.newInstance(settings);
        out.writeByteArray(15, frame);
        out.flush();
        return Packet.newBuilder()
                .setType(PacketType.TAudioData)
                .setAudioData(ControllerSettings.getParser().parseFrom(settings))
                .build().toByteArray();
    }

    /** Sends that many frames on channel 1, one every 5 ms, as the PC streams them. */
    public void send(int frames, boolean reliable) throws IOException, OpusException, InterruptedException {
        for (int i = 0; i < frames; i++) {
            server.send(1, packet(nextFrame()), reliable);
            Thread.sleep(5);
        }
    }
}
