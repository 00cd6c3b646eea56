// Stand-in for the GVR engine's camera rig (engine not rebuilt here).
package org.elreren;

/** The head: children follow the head pose; holds the left and right eye cameras. */
public class GVRCameraRig extends GVRSceneObject {
    private final GVRCamera leftCamera;
    private final GVRCamera rightCamera;

    public GVRCameraRig(GVRContext context) {
        super(context);
        leftCamera = new GVRCamera(context);
        rightCamera = new GVRCamera(context);
        addChildObject(leftCamera);
        addChildObject(rightCamera);
    }

    public GVRCamera getLeftCamera() { return leftCamera; }

    public GVRCamera getRightCamera() { return rightCamera; }
}
