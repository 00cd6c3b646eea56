// Stand-in for the GVR engine's scene object (engine not rebuilt here).
package org.elreren;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A node of the scene graph: transform, optional render data (quads), children, enabled flag. */
public class GVRSceneObject {
    private final GVRTransform transform = new GVRTransform();
    private final GVRRenderData renderData;
    private final List<GVRSceneObject> children = new CopyOnWriteArrayList<>();
    private volatile GVRSceneObject parent;
    private volatile boolean enabled = true;

    /** An empty node without render data. */
    public GVRSceneObject(GVRContext context) {
        this.renderData = null;
    }

    /** A width x height quad showing the texture. */
    public GVRSceneObject(GVRContext context, float width, float height, GVRTexture texture) {
        this(context, texture, GVRMaterial.GVRShaderType.TEXTURE_ID);
    }

    /** A quad reaching left/right/top/bottom from its centre, drawn with the given shader. */
    public GVRSceneObject(GVRContext context, float left, float right, float top, float bottom,
                          GVRTexture texture, int shaderId) {
        this(context, texture, shaderId);
    }

    private GVRSceneObject(GVRContext context, GVRTexture texture, int shaderId) {
        this.renderData = new GVRRenderData(context, new GVRMaterial(context, texture, shaderId));
    }

    public GVRTransform getTransform() { return transform; }

    /** Null for an empty node. */
    public GVRRenderData getRenderData() { return renderData; }

    public void addChildObject(GVRSceneObject child) {
        child.parent = this;
        children.add(child);
    }

    public List<GVRSceneObject> getChildren() { return children; }

    public void setEnable(boolean enable) { enabled = enable; }

    public boolean isEnabled() { return enabled; }
}
