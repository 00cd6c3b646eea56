// Stand-in for the GVR engine's texture (engine not rebuilt here).
package org.elreren;

import android.graphics.Bitmap;

/** A texture as the app loaded it: the decoded Bitmap and its parameters, no GL upload. */
public class GVRTexture {
    private final Bitmap bitmap;
    private final GVRTextureParameters parameters;

    public GVRTexture(GVRContext context, Bitmap bitmap, GVRTextureParameters parameters) {
        this.bitmap = bitmap;
        this.parameters = parameters;
    }

    public Bitmap getBitmap() { return bitmap; }

    public int getWidth() { return bitmap == null ? 0 : bitmap.getWidth(); }

    public int getHeight() { return bitmap == null ? 0 : bitmap.getHeight(); }
}
