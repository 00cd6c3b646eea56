/*
 * Opens each VRidge API endpoint as its own TCP connection to the PC. open connects and writes the
 * endpoint byte and the app name, then hands the socket either to GetStatus, which reads one reply
 * and closes it, or to a proxy that owns it afterwards. An APIClient only stores host and app
 * name, so its calls are independent and may be repeated.
 */
package com.obravio.vridge.api.client.java;

import com.obravio.vridge.api.client.java.proxy.APIProxy;
import com.obravio.vridge.api.client.java.proxy.BroadcastProxy;
import com.obravio.vridge.api.client.java.proxy.ControllerProxy;
import com.obravio.vridge.api.client.java.utils.APILogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Client of the VRidge API on the PC. The wire format, enough to write the PC side from:
 * <ul>
 * <li>One TCP port, {@link #API_PORT} (38318), on the PC's address. Each endpoint is its own
 * connection. A connection opens with the client sending one byte, the endpoint (0 status,
 * 1 controller, 2 broadcast), then its app name as DataOutputStream.writeUTF writes it (2-byte
 * big-endian length, modified UTF-8).</li>
 * <li>Endpoint 0, status: the server answers with one writeUTF string, its status text, and may
 * close.</li>
 * <li>Endpoint 1, controller: request, then reply, one at a time. A request is one byte: 1 is a
 * keep-alive ping (nothing follows), 2 is a controller state, followed by one
 * api.client.java.proto.VRController written with writeDelimitedTo (varint length, then the
 * message; read it with VRController.parser().parseDelimitedFrom). The reply to either is the
 * single byte 0. The client waits {@link ControllerProxy#REPLY_TIMEOUT_MS} for it.</li>
 * <li>Endpoint 2, broadcast: only the server writes, whenever it likes, a sequence of
 * api.client.java.proto.HapticPulse messages, each written with writeDelimitedTo.</li>
 * </ul>
 * The client ends an endpoint by closing its connection.
 */
public class APIClient {
    public static final int API_PORT = 38318;
    public static final int ENDPOINT_STATUS = 0;
    public static final int ENDPOINT_CONTROLLER = 1;
    public static final int ENDPOINT_BROADCAST = 2;
    /**
     * Used both for the connect and as the read timeout left on the socket, so reads from a silent
     * server fail after 2 seconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 2000;

    private final String host;
    private final String appName;

    public APIClient(String host, String appName) {
        this.host = host;
        this.appName = appName;
    }

    public String GetStatus() throws IOException {
        // try-with-resources closes the socket after the single status string, whether readUTF
        // succeeds or throws.
        try (Socket socket = open(ENDPOINT_STATUS)) {
            return new DataInputStream(socket.getInputStream()).readUTF();
        }
    }

    /**
     * 1 gives a ControllerProxy, 2 a BroadcastProxy.
     */
    public APIProxy getProxy(int endpoint) throws IOException {
        switch (endpoint) {
            case ENDPOINT_CONTROLLER:
                // The proxy takes over the socket; from here on, closing it is done through
                // APIProxy.disconnect.
                return new ControllerProxy(open(endpoint));
            case ENDPOINT_BROADCAST:
                return new BroadcastProxy(open(endpoint));
            default:
                // Endpoint 0, status, lands here too because it has no proxy; GetStatus serves it.
                throw new IllegalArgumentException("Unknown VRidge API endpoint " + endpoint);
        }
    }

    private Socket open(int endpoint) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, API_PORT), CONNECT_TIMEOUT_MS);
            // No-delay sends the small handshake and the one-byte requests at once instead of
            // holding them back for coalescing.
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(CONNECT_TIMEOUT_MS);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // writeByte sends the low 8 bits of endpoint, matching the one-byte endpoint field.
            out.writeByte(endpoint);
            out.writeUTF(appName);
            out.flush();
        } catch (IOException e) {
            // A failed connect or handshake closes the socket before rethrowing, so no half-open
            // connection is returned.
            socket.close();
            throw e;
        }
        APILogger.log("Opened endpoint " + endpoint + " at " + host + ":" + API_PORT);
        return socket;
    }
}
