// Stand-in for the GVR engine's render data (engine not rebuilt here).
package org.elreren;

/** How an object is drawn: order, eye mask, depth test and material. Kept, not rendered. */
public class GVRRenderData {
    private final GVRMaterial material;
    private volatile int renderingOrder = 2000;
    private volatile int renderMask = 3; // both eyes: left 1, right 2
    private volatile boolean depthTest = true;

    public GVRRenderData(GVRContext context, GVRMaterial material) {
        this.material = material;
    }

    public GVRMaterial getMaterial() { return material; }

    public void setRenderingOrder(int order) { renderingOrder = order; }

    public void setRenderMask(int mask) { renderMask = mask; }

    public void setDepthTest(boolean depthTest) { this.depthTest = depthTest; }
}
