// Stand-in for the GVR engine's asset loader (engine not rebuilt here).
package org.elreren;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Loads textures from the app's own drawables. A missing or undecodable drawable throws. */
public class GVRAssetLoader {
    private final GVRContext context;

    GVRAssetLoader(GVRContext context) {
        this.context = context;
    }

    public GVRTexture loadTexture(GVRAndroidResource resource) {
        return loadTexture(resource, new GVRTextureParameters(context));
    }

    /**
     * This stub decodes at once and throws on a bad drawable, whereas GVRf's loader returns the
     * texture right away and loads the image in the background.
     */
    public GVRTexture loadTexture(GVRAndroidResource resource, GVRTextureParameters parameters) {
        Resources res = context.getContext().getResources();
        Bitmap bitmap;
        // openRawResource throws Resources.NotFoundException for an id the app does not have.
        try (InputStream in = res.openRawResource(resource.getResourceId())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read drawable 0x" + Integer.toHexString(resource.getResourceId()), e);
        }
        if (bitmap == null) {
            throw new IllegalStateException("Cannot decode drawable 0x" + Integer.toHexString(resource.getResourceId()));
        }
        return new GVRTexture(context, bitmap, parameters);
    }
}
