/*
 * Base for the endpoint proxies: wraps a socket already opened by APIClient in buffered streams
 * that subclasses read and write, and closes it on disconnect. Because out is buffered, a subclass
 * must flush after each request or nothing reaches the server.
 */
package com.obravio.vridge.api.client.java.proxy;

import com.obravio.vridge.api.client.java.utils.APILogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One open endpoint connection of the VRidge API (see APIClient for the wire format).
 */
public abstract class APIProxy {
    protected final Socket socket;
    protected final InputStream in;
    protected final OutputStream out;

    protected APIProxy(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new BufferedInputStream(socket.getInputStream());
        this.out = new BufferedOutputStream(socket.getOutputStream());
    }

    /**
     * Closes the connection; a read blocked on it ends with an exception.
     */
    public void disconnect() {
        try {
            // Close errors are only logged, so disconnect never throws and can run on any path.
            socket.close();
        } catch (IOException e) {
            APILogger.log("Closing failed: " + e);
        }
    }
}
