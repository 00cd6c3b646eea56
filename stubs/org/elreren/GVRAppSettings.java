// Stand-in for the GVR engine's app settings (engine not rebuilt here).
package org.elreren;

/** Settings the activity hands to the renderer; the stand-in only keeps them. */
public class GVRAppSettings {
    private volatile boolean stabilizationEnabled;

    public void setStabilizationEnabled(boolean enabled) {
        stabilizationEnabled = enabled;
    }
}
