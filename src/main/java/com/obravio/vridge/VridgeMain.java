/*
 * Drives rendering. onInit registers for draw callbacks and builds the scene: two per-eye video
 * screens fed by one external texture, the overlay panel and the dot field. It then applies and
 * listens for remote settings, and only after that tells lifecycle listeners to start. A
 * SurfaceTexture callback counts decoded frames under frameLock, and onDrawFrame waits for and
 * consumes them while the video is shown. setConnectionState and setVideoVisible fade between the
 * dot field and the video. The dot field's enabled flag tells onStep and onDrawFrame which of the
 * two is active.
 */
package com.obravio.vridge;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.google.common.primitives.Floats;
import com.obravio.vridge.Communication.remotesettings.RemoteSettingsListener;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.debug.DebugOverlay;
import com.obravio.vridge.frames.FrameQueue;
import com.obravio.vridge.protocol.FrameInfo;
import com.obravio.vridge.protocol.Limits;
import com.obravio.vridge.protocol.Tuning;
import com.obravio.vridge.state.ConnectionState;
import com.obravio.vridge.stats.counters.Metrics;
import com.obravio.vridge.util.Logger;
import com.obravio.vridge.analytics.Analytics;
import com.obravio.vridgegearvr2.beta.R;

import java.util.LinkedList;

import org.elreren.GVRAndroidResource;
import org.elreren.GVRCameraRig;
import org.elreren.GVRContext;
import org.elreren.GVRDrawFrameListener;
import org.elreren.GVRExternalTexture;
import org.elreren.GVRMain;
import org.elreren.GVRMaterial;
import org.elreren.GVRScene;
import org.elreren.GVRSceneObject;
import org.elreren.GVRTexture;
import org.elreren.animation.GVRAnimation;
import org.elreren.animation.GVRAnimationEngine;
import org.elreren.animation.GVROnFinish;
import org.elreren.animation.GVROpacityAnimation;

public class VridgeMain extends GVRMain implements VridgeView, GVRDrawFrameListener {
    private SurfaceTexture surfaceTexture = null;
    private Surface surface = null;
    private GVRSceneObject leftScreen = null;
    private GVRSceneObject rightScreen = null;
    private DotField dotField;

    private LinkedList<LifecycleListener> listeners;
    private OverlayPanel overlay;

    private long lastFrameTimeMillis;
    /**
     * framesAvailable is raised by the frame callback and framesConsumed by the draw thread. Their
     * difference is the number of frames not yet latched with updateTexImage.
     */
    private volatile int framesAvailable = 0, framesConsumed = 0;

    private final Object frameLock = new Object();

    /**
     * Last scale and horizontal offset applied from remote Limits.
     */
    float scale = 1.0f;
    float offsetX = 0.0f;

    public VridgeMain() {
        listeners = new LinkedList<>();
    }

    @Override
    public void onInit(GVRContext gvrContext) throws Throwable {
        super.onInit(gvrContext);
        gvrContext.registerDrawFrameListener(this);
        // The first onStep measures from here rather than from time zero.
        lastFrameTimeMillis = System.currentTimeMillis();

        setupScene(gvrContext);
        // Settings come after setupScene because applySettings moves the screens.
        initSettingsListener();

        // Listeners start last because startConnection calls setConnectionState, which reads the
        // overlay built above.
        notifyStart();
    }

    public void onPause() {
        notifyPause();
    }

    private void setupScene(GVRContext context) {
        GVRScene scene = context.getMainScene();

        GVRExternalTexture videoTexture = new GVRExternalTexture(context);

        surfaceTexture = new SurfaceTexture(videoTexture.getId());
        // getSurface hands out this Surface; images drawn into it reach videoTexture and raise
        // onFrameAvailable.
        surface = new Surface(surfaceTexture);

        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (frameLock) {
                    framesAvailable++;
                    frameLock.notifyAll();
                }
            }
        });

        float[] fov = getVridgeContext().getActivity().getFov(0);
        Logger.info("Render fov lrtb " + fov[0] + " " + fov[1] + " " + fov[2] + " " + fov[3]);
        float[] sizes = new float[4];
        float maxSize = 0.0f;
        final float videoDistance = 0.55f;
        for (int i = 0; i < 4; i++){
            // Each edge's extent is the distance times the tangent of its angle: 45 degrees at
            // 0.55 gives 0.55 × tan 45° = 0.55.
            sizes[i] = (float)(videoDistance*Math.tan(Math.toRadians(fov[i])));
            if(sizes[i] > maxSize){
                maxSize = sizes[i];
            }
        }

        // Every edge uses the largest extent so the screen stays symmetric
        for (int i = 0; i < 4; i++){
            sizes[i] = maxSize;
        }

        Logger.info("Screen size lrtb " + sizes[0] + " " + sizes[1] + " " + sizes[2] + " " + sizes[3]);

        // Each screen is a child of one eye camera, so it stays fixed in that eye's view at
        // videoDistance. Order 3600 draws it before the overlay's 4000.
        leftScreen = new GVRSceneObject(context, sizes[0], sizes[1], sizes[2], sizes[3], videoTexture,
                GVRMaterial.GVRShaderType.OESHorizontalStereo.ID);
        leftScreen.getTransform().setPositionZ(-videoDistance);
        leftScreen.getRenderData().setRenderingOrder(3600);
        // Render masks 1 and 2 limit the screens to the left and right camera.
        leftScreen.getRenderData().setRenderMask(1);
        GVRCameraRig rig = scene.getMainCameraRig();
        rig.getLeftCamera().addChildObject(leftScreen);

        rightScreen = new GVRSceneObject(context, sizes[1], sizes[0], sizes[2], sizes[3], videoTexture,
                GVRMaterial.GVRShaderType.OESHorizontalStereo.ID);
        rightScreen.getTransform().setPositionZ(-videoDistance);
        rightScreen.getRenderData().setRenderingOrder(3600);
        rightScreen.getRenderData().setRenderMask(2);

        rig.getRightCamera().addChildObject(rightScreen);


        overlay = new OverlayPanel(context);
        dotField = new DotField(context);
        scene.addSceneObject(dotField);
        // Starts with the dot field shown and the video screens fading out.
        setVideoVisible(false);

        if (VridgeClient.debugEnabled) {
            DebugOverlay.init(getGVRContext());
        }

    }

    @Override
    public void onStep() {
        super.onStep();
        long now = System.currentTimeMillis();
        // Milliseconds since the previous step, or since onInit for the first step; a 60 Hz loop
        // gives about 16.
        long deltaMillis = now - lastFrameTimeMillis;
        overlay.rotateSpinner(deltaMillis);
        // The dots move, and timewarp is updated locally, only while the dot field is enabled,
        // that is, while no video is shown.
        if (dotField.isEnabled()) {
            dotField.update(deltaMillis);
            getVridgeContext().getActivity().updateTimewarpLocally();
        }
        lastFrameTimeMillis = now;
    }

    @Override
    public void onDrawFrame(float frameTime) {
        notifyIdle();

        // Frames are consumed only once the dot field is disabled, which happens when the fade to
        // video finishes.
        if (surfaceTexture != null && dotField != null && !dotField.isEnabled()) {
            int statsDecoded = 0;
            FrameInfo lastframe = null;
            // Wait up to two seconds for a new decoded frame. The check is made under the lock that
            // the frame callback counts under, so a frame cannot arrive unnoticed in between.
            synchronized (frameLock) {
                if (framesConsumed == framesAvailable) {
                    try {
                        frameLock.wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Every pending frame is latched in turn, so only the newest stays on the texture.
            // SurfaceTexture timestamps are nanoseconds, so dividing by 1000 gives microseconds
            // for pollFrame.
            while (framesConsumed != framesAvailable) {
                surfaceTexture.updateTexImage();
                lastframe = FrameQueue.pollFrame(surfaceTexture.getTimestamp() / 1000);
                framesConsumed++;
                statsDecoded++;

                Metrics.framesRendered.record();

                Analytics.startSession();
            }
            // Only the last frame's info is used; when its type is 16, its float data goes to
            // updateTimewarp.
            if (lastframe != null && lastframe.getType() == 16) {
                float[] frameData = Floats.toArray(lastframe.getData());
                getVridgeContext().getActivity().updateTimewarp(frameData);
            }

            // Frames latched beyond the first in one draw never show: latching 3 adds 2 to
            // framesDroppedRenderer.
            if (statsDecoded > 1)
                Metrics.framesDroppedRenderer.add(statsDecoded - 1);
        }

        if (VridgeClient.debugEnabled) {
            DebugOverlay.update();
        }
    }
    /**
     * The notify methods and addListener share this object's lock, so the list cannot change
     * during a loop.
     */
    public synchronized void notifyIdle()
    {
        for (LifecycleListener listener : listeners)
            listener.onIdle();
    }

    public synchronized void notifyStart()
    {
        for (LifecycleListener listener : listeners)
            listener.startConnection();
    }

    public synchronized void notifyPause()
    {
        for (LifecycleListener listener : listeners)
            listener.stopStream();
    }
    @Override
    public void setConnectionState(ConnectionState state) {
        ConnectionState old = overlay.getState();
        // Only real transitions act. Entering BACKGROUND calls setVideoVisible(true) and leaving
        // it calls setVideoVisible(false). All other changes only update the panel.
        if (old != state) {
            overlay.setState(state);

            if (state == ConnectionState.BACKGROUND) {
                setVideoVisible(true);
            } else if (old == ConnectionState.BACKGROUND) {
                setVideoVisible(false);
            }
        }
    }

    @Override
    public void showPopup(String text, float delay) {
        // The overlay exists only after setupScene; earlier calls are logged and dropped.
        if (overlay != null) {
            overlay.showPopup(text, delay);
        } else {
            Logger.warning("Overlay not initialized, cannot show popup.");
        }
    }

    @Override
    public synchronized void addListener(LifecycleListener listener )
    {
        listeners.add(listener);
    }

    @Override
    public GVRContext getVridgeContext() {
        return super.getGVRContext();
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setVideoVisible(final boolean visible) {
        // Both screens and the dot field are enabled first so each stays drawn through the fade.
        leftScreen.getRenderData().getMaterial().setOpacity(visible ? 0.0f : 1.0f);
        rightScreen.getRenderData().getMaterial().setOpacity(visible ? 0.0f : 1.0f);

        leftScreen.setEnable(true);
        rightScreen.setEnable(true);
        dotField.setEnable(true);

        // One-second opacity animations run toward 1 when showing video and toward 0 when hiding
        // it. When the left one finishes, the dot field is disabled if video is shown and left on
        // otherwise.
        GVROpacityAnimation animationLeft = new GVROpacityAnimation(leftScreen, 1.0f, visible ? 1.0f : 0.0f);
        GVROpacityAnimation animationRight = new GVROpacityAnimation(rightScreen, 1.0f, visible ? 1.0f : 0.0f);
        animationLeft.setOnFinish(new GVROnFinish() {
            @Override
            public void finished(GVRAnimation gvrAnimation) {
                dotField.setEnable(!visible);
            }
        });
        animationLeft.start(GVRAnimationEngine.getInstance(getGVRContext()));
        animationRight.start(GVRAnimationEngine.getInstance(getGVRContext()));
    }

    @Override
    public GVRTexture getSplashTexture(GVRContext context) {
        // Falls back to the default splash when loading the resource gives null.
        GVRTexture texture = context.getAssetLoader().loadTexture(new GVRAndroidResource(context, R.drawable.splash));
        if ( texture == null){
            return super.getSplashTexture(context);
        }
        return texture;
    }

    private void initSettingsListener() {
        // Current settings apply at once; later ones arrive through the listener.
        applySettings(SessionHolder.getSettings());
        SessionHolder.addListener(new RemoteSettingsListener() {
            @Override
            public void onSettingsReceived(Tuning settings) {
                applySettings(settings);
            }
        });
    }

    private void applySettings(Tuning settings) {
        if (settings == null)
            return;
        // Scale changes only when it is present, and it affects x and y only. offsetX is applied
        // whenever Limits is present and moves the screens in opposite directions: 0.02 puts the
        // left screen at -0.02 and the right at 0.02.
        if (settings.hasLimits()) {
            Limits lims = settings.getLimits();
            if (lims.hasScale()) {
                scale = lims.getScale();
                if (leftScreen != null) {
                    leftScreen.getTransform().setScale(scale, scale, 1.0f);
                }
                if (rightScreen != null) {
                    rightScreen.getTransform().setScale(scale, scale, 1.0f);
                }
            }
            offsetX = lims.getOffsetX();
            leftScreen.getTransform().setPositionX(-offsetX);
            rightScreen.getTransform().setPositionX(offsetX);
        }
    }
}
