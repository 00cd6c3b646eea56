/*
 * Sends keep-alive pings and controller states to the server and waits for a reply before
 * returning. Each request is a one-byte request type, followed for states by a length-delimited
 * VRController message; the reply is one byte. All traffic goes through the synchronized request
 * method, which uses the pending flag to keep requests and replies paired. The 500 ms socket
 * timeout turns a missing reply into a TimeoutException and leaves pending set. The next request
 * then reads that late byte first, if it has arrived.
 */
package com.obravio.vridge.api.client.java.proxy;

import com.obravio.vridge.api.client.java.proto.VRController;
import com.obravio.vridge.api.client.java.proto.VRControllerAxis_t;
import com.obravio.vridge.api.client.java.proto.VRControllerState_t;
import com.obravio.vridge.api.client.java.utils.APILogger;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * The controller endpoint: one request at a time, each answered by the server. A request whose
 * reply did not come in time stays pending; until that late reply arrives, further requests throw
 * IllegalStateException("Cannot send another request"). A broken connection also throws
 * IllegalStateException.
 */
public class ControllerProxy extends APIProxy {
    public static final int REPLY_TIMEOUT_MS = 500;
    private static final int REQUEST_PING = 1;
    private static final int REQUEST_STATE = 2;

    /**
     * Counts controller states only; it is pre-incremented, so the first state sent carries 1, and
     * pings leave it unchanged.
     */
    private int packetNum = 0;
    /**
     * True from the flush of a request until its reply byte is read; a timed-out reply leaves it
     * true.
     */
    private boolean pending = false;

    public ControllerProxy(Socket socket) throws IOException {
        super(socket);
        // Every blocking read on this socket, including readReply, gives up after REPLY_TIMEOUT_MS
        // with SocketTimeoutException.
        socket.setSoTimeout(REPLY_TIMEOUT_MS);
    }

    public void sendKeepAlivePing() throws TimeoutException {
        request(REQUEST_PING, null);
    }

    /**
     * Axis 0 carries the touchpad, axis 1 the trigger in x. The matrix is the row-major 4x4 pose.
     */
    public void sendControllerState(int controllerId, long touched, long pressed, List<Float> matrix,
                                    float trigger, float touchpadX, float touchpadY, float[] velocity)
            throws TimeoutException {
        // Axis 1 gets only x (the trigger); its y is left unset.
        VRControllerState_t.StateBuilder state = VRControllerState_t.newBuilder()
                .setUnPacketNum(++packetNum)
                .setUlButtonPressed(pressed)
                .setUlButtonTouched(touched)
                .setRAxis0(VRControllerAxis_t.newBuilder().setX(touchpadX).setY(touchpadY))
                .setRAxis1(VRControllerAxis_t.newBuilder().setX(trigger));
        VRController.VRControllerBuilder controller = VRController.newBuilder()
                .setControllerId(controllerId)
                .addAllOrientationMatrix(matrix)
                .setButtonState(state);
        // Velocity values are appended one by one in array order; an empty array sends none.
        for (float v : velocity) {
            controller.addVelocity(v);
        }
        request(REQUEST_STATE, controller.build());
    }

    private synchronized void request(int type, VRController message) throws TimeoutException {
        try {
            if (pending) {
                // No byte waiting means the earlier reply is still missing. Refusing here, instead
                // of blocking, keeps a late reply from being taken as the answer to this new
                // request.
                if (in.available() == 0) {
                    throw new IllegalStateException("Cannot send another request");
                }
                readReply(); // the late reply of the request that timed out
            }
            out.write(type);
            if (message != null) {
                message.writeDelimitedTo(out);
            }
            out.flush();
            // Set only after the request is fully written and flushed, so a failed write never
            // leaves a reply expected.
            pending = true;
            // If this read times out, pending stays true and the catch below converts the
            // SocketTimeoutException into a TimeoutException.
            readReply();
        } catch (SocketTimeoutException e) {
            APILogger.log("No reply within " + REPLY_TIMEOUT_MS + " ms");
            throw new TimeoutException("No reply from the VRidge API within " + REPLY_TIMEOUT_MS + " ms");
        } catch (IOException e) {
            // Any other I/O failure, including the EOFException from readReply, reaches callers as
            // an unchecked exception.
            throw new IllegalStateException("VRidge API connection failed", e);
        }
    }

    private void readReply() throws IOException {
        // The reply's value is never inspected: any byte counts as the answer, while -1 (end of
        // stream) is an error and leaves pending unchanged.
        if (in.read() < 0) {
            throw new EOFException("VRidge API closed the connection");
        }
        pending = false;
    }
}
