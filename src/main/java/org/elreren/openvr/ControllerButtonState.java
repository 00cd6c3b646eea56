/*
 * Builds an immutable snapshot of a controller's buttons from raw inputs. Trigger and touchpad
 * touch are copied straight in. Menu, system and grip take the given Boolean when it is non-null;
 * otherwise they are emulated from touches near the top, bottom or side edges of the touchpad, but
 * only once a nonzero deadzone is set. The touchpad press flag is then derived from whether any
 * emulated button fired.
 */
package org.elreren.openvr;

/**
 * ControllerButtonState
 * Stores button state for a device. booleans store true if pressed. When a menu, system or grip
 * button is not given, it is emulated from the touchpad location outside the deadzone.
 */
public class ControllerButtonState {

    public final boolean IsTriggerPressed;

    public final boolean IsMenuPressed;

    public final boolean IsSystemPressed;

    public final boolean IsGripPressed;

    public final boolean IsTouchpadPressed;

    public final boolean IsTouchpadTouched;

    public final float[] TouchpadTouchLocation;

    public ControllerButtonState (Boolean menuButton,
                                  Boolean systemButton,
                                  Boolean gripButton,
                                  boolean controllerActive,
                                  boolean triggerButton, boolean touchPadTouch,
                                  float[] touchPadLocation, float touchPadDeadzone) {
        IsTriggerPressed = triggerButton;
        IsTouchpadTouched = touchPadTouch;
        TouchpadTouchLocation = touchPadLocation;
        // Clamps the deadzone to 0..0.5 so the edge below stays between 0 and 1, e.g. 0.7 becomes
        // 0.5 and -0.2 becomes 0.
        touchPadDeadzone = touchPadDeadzone > 0.5f ? 0.5f : touchPadDeadzone < 0 ? 0.0f : touchPadDeadzone;
        boolean applyTouchPadDeadzone = Math.abs(touchPadDeadzone - 0.0) > 0.0001f;
        // This is the edge a touch must pass to count as a button. A deadzone of 0.1 gives 0.8, so
        // y 0.9 presses menu, y -0.9 presses system and |x| 0.9 presses grip.
        float longAngleEdge = 1 - (2 * touchPadDeadzone);

        if (menuButton != null) {
            IsMenuPressed = menuButton;
        } else {
            // Short-circuiting reads the location array only when the controller is active and the
            // deadzone is nonzero.
            IsMenuPressed =  controllerActive &&
                    (applyTouchPadDeadzone && TouchpadTouchLocation[1] > longAngleEdge);
        }
        if (systemButton != null) {
            IsSystemPressed = systemButton;
        } else {
            IsSystemPressed =  controllerActive &&
                    (applyTouchPadDeadzone && TouchpadTouchLocation[1] < -longAngleEdge);
        }
        if (gripButton != null) {
            IsGripPressed = gripButton;
        } else {
            IsGripPressed = controllerActive &&
                    (applyTouchPadDeadzone && (TouchpadTouchLocation[0] < -longAngleEdge || TouchpadTouchLocation[0] > longAngleEdge));
        }

        // There is no system/menu/grip button, so the touch is the corresponding button working
        boolean buttonPressedTouchPadTouch = (gripButton == null && IsGripPressed) ||
                (systemButton == null && IsSystemPressed) ||
                (menuButton == null && IsMenuPressed);


        // This is true for an active controller unless an emulated button fired; buttons supplied
        // by the caller never clear it.
        IsTouchpadPressed = controllerActive &&
                (!buttonPressedTouchPadTouch);

    }
}
