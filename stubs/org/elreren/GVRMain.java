// Stand-in for the GVR engine's main scene callback class (engine not rebuilt here).
package org.elreren;

/** The app's scene logic: onInit once on the GL thread, then onStep every frame. */
public abstract class GVRMain {
    GVRContext gvrContext;

    public void onInit(GVRContext gvrContext) throws Throwable {
        this.gvrContext = gvrContext;
    }

    public void onStep() {
    }

    public GVRContext getGVRContext() {
        return gvrContext;
    }

    /** The engine's own splash is not part of the stand-in: without an app splash none is shown. */
    public GVRTexture getSplashTexture(GVRContext gvrContext) {
        return null;
    }
}
