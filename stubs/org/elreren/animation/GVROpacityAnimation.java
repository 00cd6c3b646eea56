// Stand-in for the GVR engine's opacity animation (engine not rebuilt here).
package org.elreren.animation;

import org.elreren.GVRMaterial;
import org.elreren.GVRSceneObject;

/** Fades the target's material from its opacity at construction to the given opacity. */
public class GVROpacityAnimation extends GVRAnimation {
    private final float initialOpacity;
    private final float finalOpacity;

    public GVROpacityAnimation(GVRSceneObject target, float duration, float opacity) {
        super(target, duration);
        initialOpacity = target.getRenderData().getMaterial().getOpacity();
        finalOpacity = opacity;
    }

    @Override
    protected void animate(GVRSceneObject target, float ratio) {
        GVRMaterial material = target.getRenderData().getMaterial();
        material.setOpacity(initialOpacity + (finalOpacity - initialOpacity) * ratio);
    }
}
