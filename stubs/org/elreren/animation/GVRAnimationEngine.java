// Stand-in for the GVR engine's animation engine (engine not rebuilt here).
package org.elreren.animation;

import org.elreren.GVRContext;
import org.elreren.GVRDrawFrameListener;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** One per context; steps every started animation on the context's frame loop. */
public class GVRAnimationEngine implements GVRDrawFrameListener {
    private static final Map<GVRContext, GVRAnimationEngine> instances = new WeakHashMap<>();
    private final List<GVRAnimation> running = new CopyOnWriteArrayList<>();

    private GVRAnimationEngine(GVRContext context) {
        context.registerDrawFrameListener(this);
    }

    public static synchronized GVRAnimationEngine getInstance(GVRContext context) {
        GVRAnimationEngine engine = instances.get(context);
        if (engine == null) {
            engine = new GVRAnimationEngine(context);
            instances.put(context, engine);
        }
        return engine;
    }

    public GVRAnimation start(GVRAnimation animation) {
        animation.startNanos = System.nanoTime();
        running.add(animation);
        return animation;
    }

    @Override
    public void onDrawFrame(float frameTime) {
        long now = System.nanoTime();
        for (GVRAnimation animation : running) {
            try {
                if (animation.step(now)) running.remove(animation);
            } catch (RuntimeException e) {
                running.remove(animation);
                throw e;
            }
        }
    }
}
