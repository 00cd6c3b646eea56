// Stand-in for the GVR engine's scene (engine not rebuilt here).
package org.elreren;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The world: its top-level objects and the main camera rig. */
public class GVRScene {
    private final GVRCameraRig mainCameraRig;
    private final List<GVRSceneObject> sceneObjects = new CopyOnWriteArrayList<>();

    public GVRScene(GVRContext context) {
        mainCameraRig = new GVRCameraRig(context);
    }

    public GVRCameraRig getMainCameraRig() { return mainCameraRig; }

    public void addSceneObject(GVRSceneObject object) { sceneObjects.add(object); }

    public List<GVRSceneObject> getSceneObjects() { return sceneObjects; }
}
