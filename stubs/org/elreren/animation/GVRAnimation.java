// Stand-in for the GVR engine's animation base class (engine not rebuilt here).
package org.elreren.animation;

import org.elreren.GVRSceneObject;

/** Drives a target over duration seconds from ratio 0 to 1, one step per frame. */
public abstract class GVRAnimation {
    protected final GVRSceneObject target;
    protected final float duration;
    private volatile GVROnFinish onFinish;
    private volatile boolean finished;
    long startNanos;

    protected GVRAnimation(GVRSceneObject target, float duration) {
        this.target = target;
        this.duration = duration;
    }

    public GVRAnimation setOnFinish(GVROnFinish onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    public GVRAnimation start(GVRAnimationEngine engine) {
        return engine.start(this);
    }

    /** Applies the state at ratio (0..1) of the animation. */
    protected abstract void animate(GVRSceneObject target, float ratio);

    /** One frame; true once the end is reached and onFinish has run. */
    boolean step(long nowNanos) {
        float elapsed = (nowNanos - startNanos) / 1e9f;
        float ratio = duration <= 0 ? 1.0f : Math.min(1.0f, elapsed / duration);
        animate(target, ratio);
        if (ratio < 1.0f) return false;
        finished = true;
        GVROnFinish callback = onFinish;
        if (callback != null) callback.finished(this);
        return true;
    }
}
