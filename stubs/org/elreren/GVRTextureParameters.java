// Stand-in for the GVR engine's texture sampling parameters (engine not rebuilt here).
package org.elreren;

/** Sampling settings for a loaded texture; kept, never sent to GL. */
public class GVRTextureParameters {
    public enum TextureWrapType { GL_CLAMP_TO_EDGE, GL_MIRRORED_REPEAT, GL_REPEAT }

    public enum TextureFilterType {
        GL_NEAREST, GL_LINEAR, GL_NEAREST_MIPMAP_NEAREST, GL_LINEAR_MIPMAP_NEAREST,
        GL_NEAREST_MIPMAP_LINEAR, GL_LINEAR_MIPMAP_LINEAR
    }

    private TextureWrapType wrapS = TextureWrapType.GL_CLAMP_TO_EDGE;
    private TextureWrapType wrapT = TextureWrapType.GL_CLAMP_TO_EDGE;
    private TextureFilterType minFilter = TextureFilterType.GL_LINEAR;
    private int anisotropicValue = 1;

    public GVRTextureParameters(GVRContext context) {
    }

    public void setWrapSType(TextureWrapType type) { wrapS = type; }

    public void setWrapTType(TextureWrapType type) { wrapT = type; }

    public void setMinFilterType(TextureFilterType type) { minFilter = type; }

    public void setAnisotropicValue(int value) { anisotropicValue = value; }
}
