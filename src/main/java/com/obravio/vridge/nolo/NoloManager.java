/*
 * Links NOLO tracking to the VRidge API. init creates the device monitor once, and onConnected
 * opens a controller proxy and, if enabled, a haptic broadcast proxy. start resets the pose and
 * launches a polling thread. While isReady holds, that thread copies the tracker pose into a
 * shared matrix and sends each hand controller's state through the proxy. copyPose and updatePose
 * synchronize on the instance, so the render side reads a whole matrix. onDisconnected drops both
 * proxies, which sends the thread back to idling.
 */
package com.obravio.vridge.nolo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.evmelor.Nolo_ControllerStates;
import com.evmelor.Nolo_Vector3;
import com.obravio.vridge.Communication.ConnectionListener;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.VridgeClient;
import com.obravio.vridge.api.client.java.APIClient;
import com.obravio.vridge.api.client.java.proto.HapticPulse;
import com.obravio.vridge.api.client.java.proxy.BroadcastProxy;
import com.obravio.vridge.api.client.java.proxy.ControllerProxy;
import com.obravio.vridge.api.client.java.proxy.HapticPulseListener;
import com.obravio.vridge.stats.counters.Metrics;
import com.obravio.vridge.math.MatrixUtils;
import com.obravio.vridge.input.controller.NoloController;
import com.obravio.vridge.util.Logger;
import com.obravio.vridge.analytics.Analytics;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * Single instance that polls the NOLO device and forwards pose and controller state to the VRidge
 * API through proxies created in onConnected.
 */
public class NoloManager implements ConnectionListener {
    private static NoloManager instance;
    public static String deviceName = "Nolo";
    public NoloDeviceMonitor monitor;
    private Context context;
    private VridgeClient vridgeClient;
    private boolean initialized = false;
    private ControllerProxy controllerProxy;
    private BroadcastProxy broadcastProxy;
    /**
     * 4x4 matrix of 16 floats, allocated by start and needed by copyPose and updatePose, with
     * translation at indices 3, 7 and 11.
     */
    private float[] pose;
    /**
     * Wall-clock milliseconds of the last pose read, checked by copyPose against a 30 second
     * window.
     */
    private long lastPoseTime;
    private final Thread pollThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                if (isReady()) {
                    pollOnce();
                    // Polls about every 8 ms while ready; when not ready it checks again once a
                    // second, so polling resumes within a second after a proxy appears.
                    SystemClock.sleep(8);
                    continue;
                }
                SystemClock.sleep(1000);
            }
        }
    });

    private NoloManager() {
    }

    public static NoloManager getInstance() {
        if (instance == null) {
            instance = new NoloManager();
        }
        return instance;
    }

    /**
     * Only the first call has any effect. Later contexts and clients are ignored.
     */
    public void init(Context context, VridgeClient vridgeClient) {
        if (!initialized) {
            this.initialized = true;
            this.context = context;
            this.vridgeClient = vridgeClient;
            this.monitor = new NoloDeviceMonitor();
            this.monitor.start(context);
        }
    }

    public synchronized void start() {
        // Every call resets the pose to identity, but the thread is started only once, since a
        // Java Thread cannot be started twice.
        this.pose = new float[16];
        MatrixUtils.setIdentity(this.pose, 0);
        if (!pollThread.isAlive()) {
            pollThread.start();
        }
    }

    /**
     * When the rotation option is off, the caller keeps its own rotation and only the translation
     * is overwritten. The return value reports whether the pose is fresh.
     */
    public synchronized boolean copyPose(float[] pose) {
        if (SessionHolder.getSettings() != null && SessionHolder.getSettings().getOptions().getRotation()) {
            System.arraycopy(this.pose, 0, pose, 0, 16);
        } else {
            // Only the translation part of the matrix
            pose[3] = this.pose[3];
            pose[7] = this.pose[7];
            pose[11] = this.pose[11];
        }

        // True only if a pose arrived in the last 30 seconds; for example, lastPoseTime 1000 and
        // now 25000 gives 31000 > 25000, so true, while now 32000 gives false.
        return this.lastPoseTime + 30000 > System.currentTimeMillis();
    }

    @Override
    public void onDisconnected() {
        disconnectProxies();
    }

    @Override
    public void onConnected(final InetAddress address) {
        connectApi(address);
    }

    private void pollOnce() {
        // Controller states below are sent even when the tracker is missing or inactive.
        if (this.monitor.tracker != null && monitor.tracker.isActive()) {
            updatePose();
            if (Analytics.session != null) {
                Analytics.session.noloUsed = true;
            }
        }

        if (monitor.leftController != null)
            sendControllerState(monitor.leftController);
        if (monitor.rightController != null)
            sendControllerState(monitor.rightController);

    }

    /**
     * Synchronized with copyPose so a reader never sees a matrix that is half old and half new;
     * the timestamp moves only when the tracker returns a pose.
     */
    private synchronized void updatePose() {
        if(this.monitor.tracker.getPose()!=null) {
            System.arraycopy(this.monitor.tracker.getTransformMatrix(), 0, this.pose, 0, 16);
            this.lastPoseTime = System.currentTimeMillis();
        }
    }

    private void sendControllerState(NoloController controller) {
        if (controllerProxy != null) {

            try {
                Nolo_ControllerStates states = controller.pollStates();

                if (states != null) {
                    // touches and buttons turn the polled states into bit masks in the layout the
                    // API proxy expects.
                    long touches = NoloController.toButtonMask(states.getTouches());
                    long buttons = NoloController.toButtonMask(states.getButtons());
                    // The trigger is binary: 1 when bit 33 of the button mask is set, else 0.
                    float triggerValue = (buttons & 0x0200000000L) != 0?1:0;
                    float[] matrix = controller.getTransformMatrix();
                    Nolo_Vector3 velocity = controller.getVelocityToSend();
                    float[] velocityArray = new float[3];
                    // Top-down mode maps the velocity to (x, -z, y); for example (1, 2, 3) is sent
                    // as (1, -3, 2). Otherwise it is passed through unchanged.
                    if (SessionHolder.getSettings() != null && SessionHolder.getSettings().getOptions().getTopdown()) {
                        velocityArray[0] = velocity.getX();
                        velocityArray[1] = -velocity.getZ();
                        velocityArray[2] = velocity.getY();
                    } else {
                        velocityArray[0] = velocity.getX();
                        velocityArray[1] = velocity.getY();
                        velocityArray[2] = velocity.getZ();
                    }

                    // The proxy field is read again right before the send, since disconnectProxies
                    // or a failed connectApi may have set it to null after the first check.
                    if (controllerProxy != null) {
                        controllerProxy.sendControllerState(controller.getDeviceIndex(),
                                touches, buttons, Arrays.asList(org.apache.commons.lang3.ArrayUtils.toObject(matrix)),
                                triggerValue,
                                states.getTouchpadAxis().getX(), states.getTouchpadAxis().getY(),
                                velocityArray
                        );
                        Metrics.noloControllerTx.record();
                    }

                }


            } catch (TimeoutException e) {
                // A timeout skips only this controller for this cycle; the next poll tries again.
                Logger.warning("Nolo controller timeout");
            } catch (IllegalStateException e) {
                // Only this exact message causes a one-second pause, which slows polling while the
                // API is busy. Other IllegalStateExceptions are dropped without a pause.
                if (e.getMessage().equals("Cannot send another request")) {
                    Logger.warning("API unresponsive. Waiting");
                    SystemClock.sleep(1000);
                }


            }

        }
    }

    private void connectApi(InetAddress address) {
        try {
            if (SessionHolder.getSettings() != null
                    && SessionHolder.getSettings().getOptions().getEnabled()) {
                // Waits 50 ms after the connect callback before creating the API client.
                Thread.sleep(50);
                APIClient client = new APIClient(address.getHostName(), "VRidge-Android");
                // GetStatus is called before any proxy is made, so an API that does not answer
                // throws here and goes to the catch path.
                Logger.noloInfo("API available: " + client.GetStatus().toString());
                controllerProxy = (ControllerProxy) client.getProxy(APIClient.ENDPOINT_CONTROLLER);
                // controllerProxy is the field isReady needs, so once this assignment succeeds the
                // poll thread starts sending.
                controllerProxy.sendKeepAlivePing();
                Logger.noloInfo("Controller API connected.");
                if (SessionHolder.getSettings() != null && SessionHolder.getSettings().getOptions().getHaptic()) {

                    // Any earlier broadcast proxy is disconnected first, so only one haptic
                    // listener stays active.
                    if (broadcastProxy != null)
                        broadcastProxy.disconnect();
                    broadcastProxy = (BroadcastProxy) client.getProxy(APIClient.ENDPOINT_BROADCAST);
                    broadcastProxy.addListener(new HapticPulseListener() {
                        @Override
                        public void onHapticPulse(HapticPulse pulse) {
                            // Pulses are routed by controller id: BUTTON_PRIMARY goes to the left
                            // controller and BUTTON_SECONDARY to the right; other ids are ignored.
                            if (pulse.getControllerId() == NoloController.BUTTON_PRIMARY && monitor.leftController != null) {
                                monitor.leftController.setVibration(pulse.getLengthUs(), pulse.getTimestampUs());
                            }
                            if (pulse.getControllerId() == NoloController.BUTTON_SECONDARY && monitor.rightController != null) {
                                monitor.rightController.setVibration(pulse.getLengthUs(), pulse.getTimestampUs());
                            }
                        }
                    });
                    broadcastProxy.startPolling();
                }
            } else {
                Logger.noloInfo("Nolo not enabled, aborting API connection.");
            }

        } catch (Exception e) {
            // Clearing the proxy keeps isReady false after any failure, so polling stays idle
            // until a later connect succeeds.
            controllerProxy = null;
            Logger.error("API Init failed.", e);
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    // The toast is posted to the main looper because connectApi may run on a
                    // thread without a Looper, and Android toasts need one.
                    Toast.makeText(context, "Could not communicate with VRidge API properly. Try updating both PC and mobile app to the latest version.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void disconnectProxies() {
        // Setting the fields to null makes isReady false, which returns the poll thread to its
        // one-second idle loop.
        if (controllerProxy != null) {
            controllerProxy.disconnect();
            controllerProxy = null;
        }
        if (broadcastProxy != null) {
            broadcastProxy.disconnect();
            broadcastProxy = null;
        }
    }

    /**
     * Requires init to have run, since vridgeClient is dereferenced. When there are no session
     * settings, NOLO counts as enabled.
     */
    private boolean isReady() {
        // controllerProxy is set only by a successful connectApi, so polling starts only after the
        // first onConnected.
        return vridgeClient.isConnected() &&
                monitor != null && controllerProxy != null &&
                ( SessionHolder.getSettings() == null || SessionHolder.getSettings().getOptions().getEnabled());
    }


}
