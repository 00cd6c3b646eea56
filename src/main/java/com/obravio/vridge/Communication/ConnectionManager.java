/*
 * Holds one ENet connection to a remote host and carries it through connect, handshake, receive
 * and disconnect. A connect runs at most once per 4 seconds, opens the link on the fixed port,
 * does a handshake on channel 10 that ends with the session settings, then starts a receive thread
 * that copies each incoming packet into a pooled buffer and hands it to onPacketReceived. The
 * volatile enet field is shared by callers and the receive thread: that thread runs only while
 * enet still holds the connection it started with. Clearing or replacing enet, as disconnect and a
 * reconnect do, therefore ends it. Discovery requests arrive through onConnectionRequest and go
 * through the same connect path.
 */
package com.obravio.vridge.Communication;

import android.os.SystemClock;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obravio.vridge.VridgeClient;
import com.obravio.vridge.Communication.discovery.DiscoveryListener;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.core.activity.ActivityTracker;
import com.obravio.vridge.protocol.Config;
import com.obravio.vridge.protocol.ControlType;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.Sensor;
import com.obravio.vridge.util.Logger;
import com.obravio.vridge.util.ProtoParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

public class ConnectionManager extends Connection implements DiscoveryListener {
    private int port = 38316;
    volatile EnetConnectionWrapper enet = null;
    /**
     * Starts at 0, so the first connect is never throttled; it is updated before the attempt, so a
     * failed attempt also starts the 4 second wait.
     */
    private long lastConnectAttempt = 0;
    private InetAddress remoteAddress;

    PacketPool packetPool = new PacketPool();
    ReceiveThread receiveThread;
    LatencyTracker latencyTracker;

    @Override
    public boolean connect(InetAddress address) {
        // For example, an attempt at 10000 ms blocks a call at 13000 ms (10000 + 4000 > 13000) but
        // not one at 14001 ms; a throttled call leaves any existing connection untouched.
        if (lastConnectAttempt + 4000 > System.currentTimeMillis()) {
            Logger.info("Ignoring connection request - too frequent: " + (System.currentTimeMillis() - lastConnectAttempt));
            return false;
        }

        lastConnectAttempt = System.currentTimeMillis();

        // While connected, a different address is refused. The same address force-closes and
        // reconnects; clearing enet ends the old receive thread. It is cleared before the close,
        // so a send that fails on the closed connection sees that it was replaced.
        if (isConnected && enet != null) {
            if (!address.equals(remoteAddress)) {
                return false;
            }

            EnetConnectionWrapper old = enet;
            enet = null;
            try {
                old.close();
            } catch (IOException ex) {
                Logger.error("Failed to force close connection during reset", ex);
            }
        }

        // Uses a 1000 ms connect timeout; tryConnect turns an IOException into false instead of
        // throwing.
        Boolean connected = tryConnect(address, 1000);

        Logger.info("Attempting to connect to: " + address.toString());

        if (connected) {
            remoteAddress = address;
            // After a short pause the new connection is sent SetTrackingOnly with active false.
            SystemClock.sleep(50);
            sendTrackingOnly(false);
        }

        return connected;
    }

    @Override
    public void onConnectionRequest(InetAddress address) {
        connect(address);
    }

    public Boolean tryConnect(InetAddress address, int timeout) {
        try {
            // enet is assigned before the handshake because waitForPacket reads the field, not the
            // connection passed to performHandshake.
            enet = EnetConnectionWrapper.connect(address.getHostAddress(), port, timeout);

            if (!performHandshake(enet)) {
                return false;
            }

            // The thread reads enet when it is constructed, so it has to be created after enet
            // holds the new connection.
            receiveThread = new ReceiveThread();
            receiveThread.start();
            // isConnected becomes true only after the handshake and the thread start; until then
            // sendData drops everything.
            isConnected = true;
        } catch (IOException e) {
            e.printStackTrace();
            isConnected = false;
        }

        if (isConnected) {
            onConnected(address);
        }

        return isConnected;
    }

    /**
     * Waits up to 5000 ms for any packet on channel 10, replies on channel 10 with the client
     * info, then waits up to 1000 ms for the next channel 10 packet and stores its session
     * feedback. A protobuf parse error is an IOException, so it takes the same failure path as a
     * timeout.
     */
    private boolean performHandshake(EnetConnectionWrapper connection) {
        NetworkPacket enetPacket = new NetworkPacket(4096);
        try {
            Logger.info("Waiting for handshake.");
            waitForPacket(enetPacket, 5000, 10);
            Logger.info("Responding to handshake.");
            connection.send(
                Packet.newBuilder()
                    .setSensor(Sensor.newBuilder().setInfo(VridgeClient.clientInfo))
                    .build().toByteArray(), 10, 1);
            Logger.info("Waiting for PC directions.");

            waitForPacket(enetPacket, 1000, 10);
            Packet p = ProtoParser.parseMessage(enetPacket.data, enetPacket.dataSize, Packet.parser());

            SessionHolder.setSettings(p.getFeedback().getSession());
            Logger.info("Handshake complete.");
            return true;
        } catch (IOException e) {
            Logger.errorLog("Error during handshake.");

            // Arrays.copyOf always yields 100 bytes: the buffer is cut down or padded with zeros
            // to that length.
            StringBuilder builder = new StringBuilder();
            builder.append("Packet channel: ").append(enetPacket.channel).append("\n");
            builder.append("Data size: ").append(enetPacket.dataSize).append("\n");
            if (enetPacket.data != null) {
                builder.append("First 100 bytes: ").append("\n");
                builder.append(Arrays.toString(Arrays.copyOf(enetPacket.data, 100)));
            }
            Logger.errorLog(builder.toString());

            // Closes and clears enet and fires onDisconnected, so a failed handshake leaves no
            // connection behind.
            disconnect();
            return false;
        }
    }

    @Override
    public void sendData(byte[] data, int channel, int flags) {
        // A local copy keeps the null check and the send on the same object while another thread
        // may clear enet.
        EnetConnectionWrapper connection = enet;
        if (connection == null || !isConnected) {
            return;
        }

        try {
            connection.send(data, channel, flags);
        } catch (IOException e) {
            e.printStackTrace();
            // A send failure closes the connection, which also ends the receive thread. A
            // connection that a reconnect has already replaced is left to the reconnect.
            if (connection == enet) {
                disconnect();
            }
        }
    }

    @Override
    public void disconnect() {
        // Cleared first so that sends from other threads stop before the close.
        isConnected = false;

        try {
            if (enet != null) {
                enet.close();
                enet = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even when enet was already null, so every disconnect call fires onDisconnected.
        resetConnection();
        Logger.info("Connection disconnected.");
    }

    public void sendTrackingOnly(boolean force) {
        Packet p = Packet.newBuilder()
                .setType(PacketType.TControl)
                .setConfig(
                    Config.newBuilder()
                            .setControlType(ControlType.SetTrackingOnly)
                            .setActive(force)
                ).build();

        sendData(p.toByteArray(), 20, 1);
    }

    private void resetConnection() {
        isConnected = false;
        onDisconnected();
    }

    /**
     * Repeats receives until a packet arrives on the requested channel and skips packets from
     * other channels. While enet is null it sleeps 100 ms between checks. Once more than timeout
     * ms have passed since the start, it throws.
     */
    private void waitForPacket(NetworkPacket  enetPacket, int timeout, int channel) throws IOException {
        long waitStart = System.currentTimeMillis();
        int skippedPackets = 0;
        boolean received = false;
        do {
            EnetConnectionWrapper connection = enet;
            if (connection != null) {
                received = connection.receive(enetPacket, timeout);
                if (enetPacket.channel == channel && received) {
                    return;
                } else {
                    Logger.warning("Skipping packet from " + enetPacket.channel);
                    skippedPackets++;
                }
            } else {
                SystemClock.sleep(100);
            }
        } while (System.currentTimeMillis() - waitStart <= timeout);

        Crashlytics.log (Log.ERROR, "Vridge-Timeout", "Packets from wrong channel during wait: " + skippedPackets);
        throw new IOException("Timed out during handshake.");
    }

    class ReceiveThread extends Thread {
        /**
         * Captured once when the thread is built; the run loop compares it with enet to tell
         * whether it has been replaced.
         */
        private final EnetConnectionWrapper connection = enet;

        @Override
        public void run() {
            boolean received = false;

            // One 5 MiB receive buffer is reused for every packet; each packet is copied out
            // before the next receive.
            NetworkPacket enetPacket = new NetworkPacket(1024 * 1024 * 5);

            try {
                // Ends once disconnect() or a reconnect replaces this thread's connection; the
                // 30 ms receive timeout keeps the loop rechecking.
                while (enet == connection) {
                    received = connection.receive(enetPacket, 30);
                    if (received) {
                        ActivityTracker.instance.markActivity();

                        NetworkPacket pack;
                        // Channels 0 and 1 each draw from their own pool and all other channels
                        // share a third; a null from the pool drops the packet.
                        if (enetPacket.channel == 0)
                            pack = packetPool.obtainChannel0Packet();
                        else if (enetPacket.channel == 1)
                            pack = packetPool.obtainChannel1Packet();
                        else
                            pack = packetPool.obtainOtherPacket();

                        if (pack != null)
                        {
                            enetPacket.CopyTo(pack);
                            onPacketReceived(pack);
                            // Latency packets on channel 50 are also passed to onPacketReceived,
                            // before their timestamp is read.
                            if (latencyTracker != null && pack.channel == 50) {
                                latencyTracker.recordLatency(pack.data, pack.dataSize);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
	            // Any exception, including one from a listener, ends the loop and drops the
	            // connection.
	            e.printStackTrace();
	            disconnect();
            }
        }
    }
}
