/*
 * Reads length-delimited HapticPulse messages from the socket on a background daemon thread and
 * passes each one, in arrival order, to every registered listener. startPolling starts the reader.
 * The loop runs until the stream ends or a read fails.
 */
package com.obravio.vridge.api.client.java.proxy;

import com.obravio.vridge.api.client.java.proto.HapticPulse;
import com.obravio.vridge.api.client.java.utils.APILogger;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The broadcast endpoint: haptic pulses the server pushes, handed to the listeners on the polling
 * thread.
 */
public class BroadcastProxy extends APIProxy {
    /**
     * Copy-on-write, so addListener may run on another thread while the polling thread walks a
     * snapshot of the list. A listener added mid-pulse first hears the next pulse.
     */
    private final List<HapticPulseListener> listeners = new CopyOnWriteArrayList<>();

    public BroadcastProxy(Socket socket) throws IOException {
        super(socket);
        // A timeout of 0 lets the reader block for as long as no pulse arrives, so a quiet server
        // never ends the loop with a SocketTimeoutException.
        socket.setSoTimeout(0);
    }

    public void addListener(HapticPulseListener listener) {
        listeners.add(listener);
    }

    /**
     * Reads until the server closes the connection or disconnect closes it.
     */
    public void startPolling() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HapticPulse pulse;
                    // parseDelimitedFrom returns null at a clean end of stream, which ends the
                    // loop.
                    while ((pulse = HapticPulse.parser().parseDelimitedFrom(in)) != null) {
                        for (HapticPulseListener listener : listeners) {
                            listener.onHapticPulse(pulse);
                        }
                    }
                    APILogger.log("Broadcast endpoint closed by the server");
                } catch (IOException e) {
                    // A socket already closed on this side (by disconnect) also makes the read
                    // throw, and that case is not logged.
                    if (!socket.isClosed()) {
                        APILogger.log("Broadcast endpoint failed: " + e);
                    }
                }
            }
        }, "VRidgeAPI-broadcast");
        // As a daemon, this blocked reader does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }
}
