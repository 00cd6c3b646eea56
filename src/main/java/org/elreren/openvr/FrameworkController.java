/*
 * Base for a controller that refreshes its own state. Subclasses implement update() to build new
 * PoseState and ControllerButtonState objects and store them through the protected setters, and
 * callers read them back through the getters. Both getters return null until a subclass first sets
 * them.
 */
package org.elreren.openvr;

import android.annotation.SuppressLint;

import org.elreren.GVRContext;

/**
 * FrameworkController
 * Abstract class for controllers to implement
 * Each controller stores its pose and button state.
 */
public abstract class FrameworkController {

    private final GVRContext context;

    private PoseState poseState;
    private ControllerButtonState ButtonState;

    public FrameworkController(GVRContext context)
    {
        super();
        this.context = context;
    }

    public abstract int getId();
    public abstract boolean isActive();

    public abstract void update();

    public ControllerButtonState getButtonState() {
        return ButtonState;
    }

    public PoseState getPoseState() {
        return poseState;
    }

    protected void setButtonState(ControllerButtonState buttonState) {
        this.ButtonState = buttonState;
    }

    protected void setPoseState(PoseState poseState) {
        this.poseState = poseState;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Both states must be set before this is called, because the button and pose fields are
        // read without null checks.
        String touchPadCoordinates = "Not touched";
        if(ButtonState.IsTouchpadTouched)
        {
            touchPadCoordinates = String.format("[x: %.2f, y: %.2f]",
                   ButtonState.TouchpadTouchLocation[0],
                   ButtonState.TouchpadTouchLocation[1]);
        }
        // Prints the hand as L only for Left, and prints the menu, trigger and touchpad press
        // flags as 1 or 0 in that order.
        return String.format("Controller %d [%s/%s]: %s | Buttons (M/Tr/To/): %d/%d/%d | Touchpad: %s | %s",
                getId(),
                getPoseState().getHand() == PoseState.HandType.Left ? "L" : "R",
                getPoseState().isIs6DofPose() ? "6DOF" : "3DOF" ,
                isActive() ? "Active" : "Inactive",
                ButtonState.IsMenuPressed ? 1 : 0,
                ButtonState.IsTriggerPressed ? 1 : 0,
                ButtonState.IsTouchpadPressed ? 1 : 0,
                touchPadCoordinates,
                poseState.toString());
    }

    public GVRContext getContext() {
        return context;
    }
}
