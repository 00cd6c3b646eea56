// Stand-in for the GVR engine's Android resource handle (engine not rebuilt here).
package org.elreren;

/** Names one resource of the app; GVRAssetLoader reads it. */
public class GVRAndroidResource {
    private final int resourceId;

    public GVRAndroidResource(GVRContext context, int resourceId) {
        // Keeps only the id and ignores the context, whereas GVRf's class opens the resource
        // stream here.
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
