// Stand-in for the GVR engine's context (engine not rebuilt here).
package org.elreren;

import android.content.Context;

import com.obravio.vridge.timing.RateProvider;

import org.elreren.openvr.ControllerManager;
import org.elreren.openvr.GearVrController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the engine offers the app: activity, scene, loader, frame listeners, controllers. */
public class GVRContext {
    private final GVRActivity activity;
    private final GVRScene mainScene;
    private final GVRAssetLoader assetLoader;
    private final ControllerManager controllerManager = new ControllerManager();
    final List<GVRDrawFrameListener> drawFrameListeners = new CopyOnWriteArrayList<>();
    private volatile RateProvider remoteSettingsProxy;
    private volatile boolean supportsReprojection = true;

    GVRContext(GVRActivity activity) {
        this.activity = activity;
        mainScene = new GVRScene(this);
        assetLoader = new GVRAssetLoader(this);
        // One Gear VR controller, inactive until a run makes it active.
        controllerManager.addController(new GearVrController(this));
    }

    public GVRActivity getActivity() { return activity; }

    public Context getContext() { return activity; }

    public GVRScene getMainScene() { return mainScene; }

    public GVRAssetLoader getAssetLoader() { return assetLoader; }

    public void registerDrawFrameListener(GVRDrawFrameListener listener) {
        drawFrameListeners.add(listener);
    }

    public void setRemoteSettingsProxy(RateProvider proxy) { remoteSettingsProxy = proxy; }

    public boolean getSupportsReprojection() { return supportsReprojection; }

    /** For a run: what the device reports about reprojection (default true). */
    public void setSupportsReprojection(boolean supports) { supportsReprojection = supports; }

    public ControllerManager getControllerManager() { return controllerManager; }
}
