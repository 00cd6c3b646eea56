// Stand-in for the GVR engine's external (OES) texture (engine not rebuilt here).
package org.elreren;

import java.util.concurrent.atomic.AtomicInteger;

/** An external texture a SurfaceTexture is bound to; the stand-in hands out distinct ids. */
public class GVRExternalTexture extends GVRTexture {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final int id = nextId.getAndIncrement();

    public GVRExternalTexture(GVRContext context) {
        super(context, null, null);
    }

    public int getId() {
        return id;
    }
}
