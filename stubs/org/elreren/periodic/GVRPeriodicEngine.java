// Stand-in for the GVR engine's periodic task engine (engine not rebuilt here).
package org.elreren.periodic;

import org.elreren.GVRContext;
import org.elreren.GVRDrawFrameListener;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** One per context; runs scheduled tasks on the context's frame loop once they are due. */
public class GVRPeriodicEngine implements GVRDrawFrameListener {
    private static final Map<GVRContext, GVRPeriodicEngine> instances = new WeakHashMap<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    private static final class Task {
        final Runnable runnable;
        final long dueNanos;

        Task(Runnable runnable, long dueNanos) {
            this.runnable = runnable;
            this.dueNanos = dueNanos;
        }
    }

    private GVRPeriodicEngine(GVRContext context) {
        context.registerDrawFrameListener(this);
    }

    public static synchronized GVRPeriodicEngine getInstance(GVRContext context) {
        GVRPeriodicEngine engine = instances.get(context);
        if (engine == null) {
            engine = new GVRPeriodicEngine(context);
            instances.put(context, engine);
        }
        return engine;
    }

    /** Runs the task once on the frame loop, delay seconds from now. */
    public void runAfter(Runnable task, float delay) {
        tasks.add(new Task(task, System.nanoTime() + (long) (delay * 1e9)));
    }

    @Override
    public void onDrawFrame(float frameTime) {
        long now = System.nanoTime();
        for (Task task : tasks) {
            if (task.dueNanos - now <= 0) {
                tasks.remove(task);
                task.runnable.run();
            }
        }
    }
}
