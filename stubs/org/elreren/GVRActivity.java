// Stand-in for the GVR engine's VR activity (engine not rebuilt here).
package org.elreren;

import android.app.Activity;
import android.util.Log;

/**
 * The VR activity. After the first onResume it runs, on its own "GL thread", the main's splash
 * and onInit once, then a ~60 fps frame loop (onStep, draw frame listeners, which include the
 * animation and periodic engines, controller updates) until onDestroy. Failures are logged.
 * It holds the head pose that getTrackingData returns and keeps the timewarp data it is given.
 */
public class GVRActivity extends Activity {
    private static final String TAG = "GVRf";
    private static final long FRAME_NANOS = 16_666_667L;

    private final GVRAppSettings appSettings = new GVRAppSettings();
    private final GVRContext gvrContext = new GVRContext(this);
    private volatile GVRMain main;
    private Thread glThread;
    private volatile boolean destroyed;
    private volatile long frameCount;
    private volatile int frameErrors;
    private volatile GVRTexture splashTexture;

    private final float[] headPose = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private volatile float lastTrackingRate;
    private volatile float[] lastTimewarp;
    private volatile int timewarpCount, localTimewarpCount;

    public GVRAppSettings getAppSettings() { return appSettings; }

    public void setMain(GVRMain main) {
        main.gvrContext = gvrContext;
        this.main = main;
    }

    public GVRContext getGVRContext() { return gvrContext; }

    /** Per-eye field of view, left/right/top/bottom in degrees (the Gear VR's 90 x 90). */
    public float[] getFov(int eye) {
        return new float[]{45.0f, 45.0f, 45.0f, 45.0f};
    }

    /** A copy of the current head pose, row-major 4x4; rate is the caller's tracking rate in Hz. */
    public float[] getTrackingData(float rate) {
        lastTrackingRate = rate;
        synchronized (headPose) {
            return headPose.clone();
        }
    }

    /** For a run: sets the head pose (row-major 4x4) that getTrackingData returns. */
    public void setHeadPose(float[] pose) {
        synchronized (headPose) {
            System.arraycopy(pose, 0, headPose, 0, 16);
        }
    }

    public float getLastTrackingRate() { return lastTrackingRate; }

    /** Timewarp with the pose data the streamed frame was rendered with. */
    public void updateTimewarp(float[] data) {
        lastTimewarp = data.clone();
        timewarpCount++;
    }

    /** Timewarp with the local head pose only. */
    public void updateTimewarpLocally() { localTimewarpCount++; }

    public float[] getLastTimewarp() { return lastTimewarp; }

    public int getLocalTimewarpCount() { return localTimewarpCount; }

    public long getFrameCount() { return frameCount; }

    public int getFrameErrors() { return frameErrors; }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (this) {
            if (glThread == null && main != null && !destroyed) {
                glThread = new Thread(this::runGlThread, "GL thread");
                glThread.setDaemon(true);
                glThread.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        Thread t;
        synchronized (this) {
            t = glThread;
        }
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void runGlThread() {
        final GVRMain m = main;
        try {
            splashTexture = m.getSplashTexture(gvrContext);
        } catch (Throwable t) {
            fail("getSplashTexture", t);
        }
        try {
            m.onInit(gvrContext);
        } catch (Throwable t) {
            fail("onInit", t);
        }
        long last = System.nanoTime();
        while (!destroyed) {
            long start = System.nanoTime();
            final float frameTime = (start - last) / 1e9f;
            last = start;
            try {
                m.onStep();
            } catch (Throwable t) {
                fail("onStep", t);
            }
            for (GVRDrawFrameListener listener : gvrContext.drawFrameListeners) {
                try {
                    listener.onDrawFrame(frameTime);
                } catch (Throwable t) {
                    fail("onDrawFrame", t);
                }
            }
            try {
                gvrContext.getControllerManager().updateControllers();
            } catch (Throwable t) {
                fail("updateControllers", t);
            }
            frameCount++;
            // The stub paces its loop with a sleep toward about 60 frames a second, whereas GVRf
            // paces frames by the headset display through the VR runtime.
            long sleep = FRAME_NANOS - (System.nanoTime() - start);
            if (sleep > 0 && !destroyed) {
                try {
                    Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
                } catch (InterruptedException e) {
                    // onDestroy wakes the loop to end it
                }
            }
        }
    }

    /** Logs a failure of the app's code; after the first few only counts them. */
    private void fail(String where, Throwable t) {
        if (frameErrors++ < 10) {
            Log.e(TAG, "Exception in " + where, t);
        }
    }
}
