// Stand-in for the GVR engine's material (engine not rebuilt here).
package org.elreren;

/** The texture, shader and opacity an object is drawn with. */
public class GVRMaterial {
    public static class GVRShaderType {
        /** Plain texture shader, used by quads made without a shader id. */
        static final int TEXTURE_ID = 0;

        /** Samples the left half of a side-by-side OES frame for one eye and the right half for the other. */
        public static class OESHorizontalStereo {
            public static final int ID = 1;
        }
    }

    private final GVRTexture mainTexture;
    private final int shaderType;
    private volatile float opacity = 1.0f;

    public GVRMaterial(GVRContext context, GVRTexture mainTexture, int shaderType) {
        this.mainTexture = mainTexture;
        this.shaderType = shaderType;
    }

    public void setOpacity(float opacity) { this.opacity = opacity; }

    public float getOpacity() { return opacity; }

    public GVRTexture getMainTexture() { return mainTexture; }
}
