// Stand-in for the GVR engine's eye camera (engine not rebuilt here).
package org.elreren;

/** One eye's camera; objects added as its children are seen by that eye only. */
public class GVRCamera extends GVRSceneObject {
    public GVRCamera(GVRContext context) {
        super(context);
    }
}
