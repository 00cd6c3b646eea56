// Stand-in for the GVR engine's animation-finished callback (engine not rebuilt here).
package org.elreren.animation;

public interface GVROnFinish {
    /** Called on the GL thread once the animation has reached its end value. */
    void finished(GVRAnimation animation);
}
