// Stand-in for the PC that runs the stream server: discovery datagrams to the phone, an ENet host
// (Debian libenet through the app's JNA binding), the handshake on channel 10, control packets on
// channel 20, and a record of every packet the app sends.
package pc;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.obravio.vridge.Communication.EnetConnectionWrapper.ENet;
import com.obravio.vridge.Communication.EnetConnectionWrapper.ENetAddress;
import com.obravio.vridge.Communication.EnetConnectionWrapper.ENetEvent;
import com.obravio.vridge.Communication.EnetConnectionWrapper.ENetPacket;
import com.obravio.vridge.protocol.Config;
import com.obravio.vridge.protocol.Feedback;
import com.obravio.vridge.protocol.Header;
import com.obravio.vridge.protocol.HeadsetInfo;
import com.obravio.vridge.protocol.Limits;
import com.obravio.vridge.protocol.Options;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.Tuning;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class PcServer implements AutoCloseable {
    public static final int ENET_PORT = 38316, DISCOVERY_PORT = 38317;
    private static final int CHANNELS = 64, EVENT_CONNECT = 1, EVENT_DISCONNECT = 2, EVENT_RECEIVE = 3;

    private final Tuning sessionTuning;
    private final List<Received> received = new ArrayList<>();
    private final ENetEvent event = new ENetEvent();
    private Pointer host, peer;
    private Thread thread;
    private volatile boolean answerHandshake = true, handshakeDone;
    private volatile HeadsetInfo headsetInfo;

    public PcServer(Tuning sessionTuning) {
        this.sessionTuning = sessionTuning;
    }

    public void start() throws IOException {
        ENet.LIB.enet_initialize();
        ENetAddress address = new ENetAddress();
        ENet.LIB.enet_address_set_host(address, "127.0.0.1");
        address.port = (short) ENET_PORT;
        host = ENet.LIB.enet_host_create(address, 4, CHANNELS, 0, 0);
        if (host == null) throw new IOException("Cannot create the ENet host on port " + ENET_PORT);
        thread = new Thread(this::serviceLoop, "pc-enet");
        thread.setDaemon(true);
        thread.start();
    }

    private void serviceLoop() {
        while (!Thread.currentThread().isInterrupted()) {
            int socket;
            synchronized (this) {
                if (host == null) return;
                if (ENet.LIB.enet_host_service(host, event, 0) > 0) {
                    handleEvent();
                    continue;
                }
                socket = host.getInt(0);
            }
            ENet.LIB.enet_socket_wait(socket, new IntByReference(2), 5);
        }
    }

    private void handleEvent() {
        if (event.type == EVENT_CONNECT) {
            peer = event.peer;
            handshakeDone = false;
            headsetInfo = null;
            if (answerHandshake)
                send(10, Packet.newBuilder().setType(PacketType.THandshake1ServerIntroduction).build().toByteArray(), true);
        } else if (event.type == EVENT_DISCONNECT) {
            if (event.peer.equals(peer)) peer = null;
        } else if (event.type == EVENT_RECEIVE) {
            ENetPacket p = new ENetPacket(event.packet);
            Received r = new Received(event.channelID & 0xFF, p.data.getByteArray(0, (int) p.dataLength), (p.flags & 1) != 0);
            ENet.LIB.enet_packet_destroy(event.packet);
            synchronized (received) {
                received.add(r);
                received.notifyAll();
            }
            if (r.channel == 10 && answerHandshake) {
                Packet packet = r.packet();
                if (packet.getSensor().hasInfo()) {
                    headsetInfo = packet.getSensor().getInfo();
                    send(10, Packet.newBuilder().setType(PacketType.THandshake3ServerDirections)
                            .setFeedback(Feedback.newBuilder().setSession(sessionTuning)).build().toByteArray(), true);
                    handshakeDone = true;
                }
            }
        }
    }

    private void sendDatagram(Packet packet) throws IOException {
        sendDatagram(packet.toByteArray());
    }

    public void sendDatagram(byte[] bytes) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), DISCOVERY_PORT));
        }
    }

    public void sendBeacon(int requestId) throws IOException {
        sendDatagram(Packet.newBuilder().setType(PacketType.TBeacon)
                .setHeader(Header.newBuilder().setRequestId(requestId)).build());
    }

    public void sendConnectionRequest(int sequence) throws IOException {
        sendDatagram(Packet.newBuilder().setType(PacketType.TConnectionRequest).setSequence(sequence).build());
    }

    public void setAnswerHandshake(boolean answer) {
        answerHandshake = answer;
    }

    public boolean awaitHandshake(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!handshakeDone && System.currentTimeMillis() < end) sleep();
        return handshakeDone;
    }

    public HeadsetInfo getHeadsetInfo() {
        return headsetInfo;
    }

    public synchronized boolean isPeerConnected() {
        return peer != null;
    }

    public synchronized void send(int channel, byte[] data, boolean reliable) {
        if (host == null || peer == null) return;
        Pointer p = ENet.LIB.enet_packet_create(data, data.length, reliable ? 1 : 0);
        if (ENet.LIB.enet_peer_send(peer, (byte) channel, p) < 0) ENet.LIB.enet_packet_destroy(p);
        ENet.LIB.enet_host_flush(host);
    }

    public void sendControl(Config config) {
        send(20, Packet.newBuilder().setType(PacketType.TControl).setConfig(config.toBuilder()).build().toByteArray(), true);
    }

    public List<Received> received(int channel) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) if (r.channel == channel) list.add(r);
        }
        return list;
    }

    public Received awaitReceived(int channel, Predicate<Received> match, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            for (int seen = 0; ; ) {
                for (; seen < received.size(); seen++) {
                    Received r = received.get(seen);
                    if (r.channel == channel && match.test(r)) return r;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                try {
                    received.wait(left);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
    }

    public synchronized void dropConnection() {
        if (peer == null) return;
        ENet.LIB.enet_peer_disconnect_now(peer, 0);
        peer = null;
    }

    @Override
    public void close() {
        if (thread != null) thread.interrupt();
        synchronized (this) {
            if (host == null) return;
            if (peer != null) ENet.LIB.enet_peer_disconnect_now(peer, 0);
            ENet.LIB.enet_host_destroy(host);
            host = null;
            peer = null;
        }
    }

    public static Tuning tuning(Limits limits, Options options) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            if (limits != null) out.writeMessage(1, limits);
            if (options != null) out.writeMessage(2, options);
            out.flush();
            return Tuning.parser().parseFrom(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static class Received {
        public final int channel;
        public final byte[] data;
        public final boolean reliable;
        public final long timeMs = System.currentTimeMillis();

        Received(int channel, byte[] data, boolean reliable) {
            this.channel = channel;
            this.data = data;
            this.reliable = reliable;
        }

        public Packet packet() {
            try {
                return Packet.parser().parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
