// Stand-in for the GVR engine's Gear VR controller (engine not rebuilt here).
package org.elreren.openvr;

import org.elreren.GVRContext;

/**
 * The Gear VR controller as the engine reports it: a 3DoF right-hand controller. A run makes it
 * active, sets its pose and presses its buttons; update() (each frame) publishes the held values.
 */
public class GearVrController extends FrameworkController {
    private static final float TOUCHPAD_DEADZONE = 0.1f;

    private boolean active;
    private float[] pose = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private float[] velocity = new float[3], acceleration = new float[3];
    private Boolean menu, system, grip;
    private boolean trigger, touched;
    private float touchX, touchY;

    public GearVrController(GVRContext context) {
        super(context);
    }

    @Override
    public int getId() { return 0; }

    @Override
    public synchronized boolean isActive() { return active; }

    public synchronized void setActive(boolean active) { this.active = active; }

    /** Row-major 4x4 pose, copied. */
    public synchronized void setPose(float[] poseMatrix) { pose = poseMatrix.clone(); }

    /** Angular velocity and acceleration (x, y, z), copied. */
    public synchronized void setMotion(float[] velocity, float[] acceleration) {
        this.velocity = velocity.clone();
        this.acceleration = acceleration.clone();
    }

    /** Buttons as ControllerButtonState takes them: a null menu/system/grip is emulated from the touchpad. */
    public synchronized void setButtons(Boolean menu, Boolean system, Boolean grip, boolean trigger) {
        this.menu = menu;
        this.system = system;
        this.grip = grip;
        this.trigger = trigger;
    }

    public synchronized void setTouch(boolean touched, float x, float y) {
        this.touched = touched;
        touchX = x;
        touchY = y;
    }

    @Override
    public synchronized void update() {
        setPoseState(new PoseState(PoseState.HandType.Right, pose.clone(), velocity.clone(), acceleration.clone(),
                0, false, System.nanoTime() / 1e9));
        setButtonState(new ControllerButtonState(menu, system, grip, active, trigger, touched,
                new float[]{touchX, touchY}, TOUCHPAD_DEADZONE));
    }
}
