// Stand-in for the NOLO SDK's Java controller state class that the native library (libNoloVR)
// returns.
package com.evmelor;

public class Nolo_ControllerStates {
    private int buttons;
    private int touches;
    private final Nolo_Vector3 touchpadAxis;

    /**
     * The constructor the native side calls: (IILcom/evmelor/Nolo_Vector3;)V. Bit masks as
     * NoloController reads them; the touchpad axis uses x and y only.
     */
    public Nolo_ControllerStates(int buttons, int touches, Nolo_Vector3 touchpadAxis) {
        this.buttons = buttons;
        this.touches = touches;
        this.touchpadAxis = touchpadAxis;
    }

    public int getButtons() {
        return buttons;
    }

    public void setButtons(int buttons) {
        this.buttons = buttons;
    }

    public int getTouches() {
        return touches;
    }

    public void setTouches(int touches) {
        this.touches = touches;
    }

    public Nolo_Vector3 getTouchpadAxis() {
        return touchpadAxis;
    }
}
