/*
 * Runs a thread that reads a pose, merges NOLO controller data and sends it, until the thread is
 * interrupted or the activity is destroyed. start creates the thread, so it must come before stop;
 * it also takes the tracking rate from session settings and listens for changes. A NOLO menu tap
 * on either controller sends a recenter.
 */
package com.obravio.vridge.gear;

import com.obravio.vridge.Communication.Connection;
import com.obravio.vridge.Communication.TrackingSender;
import com.obravio.vridge.Communication.remotesettings.RemoteSettingsListener;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.nolo.NoloDeviceMonitor;
import com.obravio.vridge.nolo.NoloManager;
import com.obravio.vridge.protocol.Tuning;
import com.obravio.vridge.util.Logger;

import org.elreren.GVRContext;

public class TrackingLoop {
    private Thread thread;
    private GVRContext context;
    /**
     * The default of 60 is used until session settings supply a tracking rate.
     */
    private float rate = 60;
    private TrackingSender sender;
    private class TrackingRunnable implements Runnable {
        @Override
        public void run() {
            while(!Thread.interrupted()) {
                // While the activity is finishing, no pose is sent, but the loop keeps running
                // until the activity is destroyed.
                if(!context.getActivity().isFinishing())
                    submitPose();

                if(context.getActivity().isDestroyed())
                    return;

                // Send at most one pose every 5 ms
                while (lastFrameTime + 5 > System.currentTimeMillis()) Thread.yield();
                lastFrameTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Starts at 0, so the first pass never waits; after a send at 1000 ms, the next one waits
     * until 1005 ms.
     */
    private long lastFrameTime = 0;

    private GvrTrackingReader reader = new GvrTrackingReader();

    public TrackingLoop(Connection connection) {
        sender = new TrackingSender(connection);
    }

    public void start(GVRContext context) {
        this.context = context;
        thread = new Thread(new TrackingRunnable());
        Tuning tuning = SessionHolder.getSettings();
        if(tuning!=null && tuning.hasLimits() && tuning.getLimits().hasTrackingRate())
            rate = tuning.getLimits().getTrackingRate();
        // Each call to start registers another listener.
        SessionHolder.addListener(new RemoteSettingsListener() {
            @Override
            public void onSettingsReceived(Tuning settings) {
                if(settings.hasLimits() && settings.getLimits().hasTrackingRate())
                    rate = settings.getLimits().getTrackingRate();
            }
        });

        thread.setPriority(Thread.MAX_PRIORITY - 2);
        thread.setName("VRidge-Tracking");
        thread.start();
    }

    public void stop() {
        thread.interrupt();
    }

    private void submitPose() {
        synchronized (this) {
            float[] tracking = reader.getTrackingData(context, rate);
            // This compares two constants and is false, so the else branch is the one that runs.
            if("gearvrBeta".equals("focus")) {
                if (sender != null)
                    sender.sendTracking(tracking, true, context.getControllerManager().getControllers());
            }
            else
            {
                // The result goes to sendTracking as its second argument and decides whether the
                // recenter check runs.
                boolean noloOk = NoloManager.getInstance().copyPose(tracking);
                if (noloOk) {
                    checkRecenter();
                }
                if (sender != null)
                    sender.sendTracking(tracking, noloOk, context.getControllerManager().getControllers());
            }
        }
    }

    public void recenter() {
        Logger.traceNoop("Recentering");
        if(sender != null) {
            sender.sendRecenter();
        }
    }

    private void checkRecenter() {
        NoloDeviceMonitor monitor = NoloManager.getInstance().monitor;
        // The || short-circuits, so when the left controller consumes a tap, the right one is not
        // checked in that pass.
        if(monitor != null &&
           ((monitor.leftController != null && monitor.leftController.menuFilter.consumeTap(true)) ||
           (monitor.rightController != null && monitor.rightController.menuFilter.consumeTap(true)))) {
            recenter();
        }
    }
}
