// Stand-in for the GVR engine's per-frame callback (engine not rebuilt here).
package org.elreren;

public interface GVRDrawFrameListener {
    /** Called once per frame on the GL thread; frameTime is the time since the last frame in seconds. */
    void onDrawFrame(float frameTime);
}
