// Stand-in for the VRidge API server on the PC (wire format in APIClient): answers status and
// keep-alive pings, records the controller states it receives and sends haptic pulses to every open
// broadcast connection.
package pc;

import com.google.protobuf.CodedInputStream;
import com.obravio.vridge.api.client.java.APIClient;
import com.obravio.vridge.api.client.java.proto.HapticPulse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ApiServer implements AutoCloseable {
    public static final String STATUS = "VRidge API stand-in, running";

    private final List<Integer> opened = new ArrayList<>();
    private final List<ControllerState> states = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();
    private final List<OutputStream> broadcasts = new ArrayList<>();
    private ServerSocket server;
    private int pings;

    /** Listens on 127.0.0.1:38318; each connection is served on its own thread. */
    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), APIClient.API_PORT));
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    synchronized (this) {
                        sockets.add(socket);
                    }
                    Thread serve = new Thread(() -> serve(socket), "pc-api-connection");
                    serve.setDaemon(true);
                    serve.start();
                }
            } catch (IOException closed) {
                // close() ends the accept loop
            }
        }, "pc-api");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int endpoint = in.readUnsignedByte();
            in.readUTF(); // the app name
            synchronized (this) {
                opened.add(endpoint);
                if (endpoint == APIClient.ENDPOINT_BROADCAST)
                    broadcasts.add(out);
            }
            if (endpoint == APIClient.ENDPOINT_STATUS) {
                new DataOutputStream(out).writeUTF(STATUS);
                socket.close();
                return;
            }
            if (endpoint != APIClient.ENDPOINT_CONTROLLER)
                return; // broadcast: only this side writes, in sendHapticPulse
            int request;
            while ((request = in.read()) >= 0) {
                if (request == 2) {
                    byte[] message = new byte[CodedInputStream.readRawVarint32(in.read(), in)];
                    in.readFully(message);
                    ControllerState state = new ControllerState(message);
                    synchronized (this) {
                        states.add(state);
                    }
                } else {
                    synchronized (this) {
                        pings++;
                    }
                }
                out.write(0);
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** Endpoints the app opened, in order (0 status, 1 controller, 2 broadcast). */
    public synchronized List<Integer> opened() {
        return new ArrayList<>(opened);
    }

    public synchronized int pings() {
        return pings;
    }

    /** Snapshot of every controller state received. */
    public synchronized List<ControllerState> states() {
        return new ArrayList<>(states);
    }

    /** The first state received that matches, waiting up to timeoutMs; null on timeout. */
    public ControllerState awaitState(Predicate<ControllerState> match, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (ControllerState state : states())
                if (match.test(state))
                    return state;
            Thread.sleep(10);
        }
        return null;
    }

    /** Writes the pulse to every open broadcast connection; returns how many it reached. */
    public synchronized int sendHapticPulse(int controllerId, int lengthUs, int timestampUs) {
        HapticPulse pulse = HapticPulse.newBuilder().setControllerId(controllerId).setLengthUs(lengthUs)
                .setTimestampUs(timestampUs).build();
        int reached = 0;
        for (OutputStream out : broadcasts) {
            try {
                pulse.writeDelimitedTo(out);
                out.flush();
                reached++;
            } catch (IOException e) {
                // that connection is gone
            }
        }
        return reached;
    }

    public synchronized void close() {
        try {
            if (server != null)
                server.close();
            for (Socket socket : sockets)
                socket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    /** A VRController message as the PC reads it off the wire (the app's class has no getters). */
    public static class ControllerState {
        public int controllerId;
        public long pressed, touched;
        public float touchpadX, touchpadY, trigger;
        public final List<Float> matrix = new ArrayList<>();
        public final List<Double> velocity = new ArrayList<>();

        ControllerState(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: controllerId = in.readInt32(); break;
                    case 3: matrix.add(in.readFloat()); break;
                    case 4: buttons(CodedInputStream.newInstance(in.readByteArray())); break;
                    case 6: velocity.add(in.readDouble()); break;
                    default: in.skipField(tag);
                }
            }
        }

        // VRControllerState_t: 2 pressed, 3 touched, 4 touchpad axis, 5 trigger axis (x)
        private void buttons(CodedInputStream in) throws IOException {
            for (int tag; (tag = in.readTag()) != 0; ) {
                int field = tag >>> 3;
                if (field == 2 || field == 3) {
                    long mask = in.readUInt64();
                    if (field == 2) pressed = mask; else touched = mask;
                } else if (field == 4 || field == 5) {
                    CodedInputStream axis = CodedInputStream.newInstance(in.readByteArray());
                    for (int t; (t = axis.readTag()) != 0; ) {
                        float v = axis.readFloat();
                        if (field == 5) { if (t >>> 3 == 1) trigger = v; }
                        else if (t >>> 3 == 1) touchpadX = v; else touchpadY = v;
                    }
                } else {
                    in.skipField(tag);
                }
            }
        }
    }
}
