/*
 * Reads one controller's pose, buttons and touches from the USB device and prepares them for
 * sending. Each pollStates call may smooth buttons and touches through sample windows sized by
 * session settings, then feeds the result to three tap detectors and to the hold and release
 * counters. getVelocityToSend combines the velocity cached by getPose with those counters and the
 * configured throw mode to pick either the real velocity or a zero vector.
 */
package com.obravio.vridge.input.controller;

import com.evmelor.Nolo_ControllerStates;
import com.evmelor.Nolo_Pose;
import com.evmelor.Nolo_Vector3;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.nolo.SampleWindow;
import com.obravio.vridge.nolo.usb.UsbNoloDevice;
import com.obravio.vridge.protocol.VelocityMode;
import com.obravio.vridge.util.Logger;

public class NoloController extends TransformController {

    public static int BUTTON_PRIMARY = (1 << 0);
    public static int BUTTON_SECONDARY = (1 << 1);
    public static int BUTTON_GRIP = (1 << 2);
    public static int BUTTON_TRIGGER = (1 << 3);
    public static int BUTTON_MENU = (1 << 4);
    private static final Nolo_Vector3 ZERO_VECTOR = new Nolo_Vector3();

    /**
     * Built lazily in pollStates and rebuilt whenever the configured window length changes; null
     * until a window of 2 to 9 is first seen.
     */
    private SampleWindow buttonFilter;
    private SampleWindow touchFilter;

    /**
     * Each detector registers a press only when its button is the sole bit set, and all three
     * receive the filtered button state on every poll.
     */
    public TapDetector gripFilter = new TapDetector(BUTTON_GRIP);
    public TapDetector triggerFilter = new TapDetector(BUTTON_TRIGGER);
    public TapDetector menuFilter = new TapDetector(BUTTON_MENU);

    private Nolo_Vector3 velocity;

    public int deviceIndex;

    private byte[] commandPacket = { (byte) 0xAA, 0x66, 0x00, 0x00 };

    /**
     * filterWindow starts at -1 so the first valid window always builds filters;
     * framesSinceRelease starts high so no release counts as recent at startup.
     */
    private int filterWindow = -1;
    private int heldFrames = 0;
    private int framesSinceRelease = 1000;

    public NoloController(UsbNoloDevice device, int deviceIndex) {
        super(device);
        this.deviceIndex = deviceIndex;
    }

    @Override
    public Nolo_Pose getPose() {
        Nolo_Pose pose = super.getPose();

        // Cached so that getVelocityToSend uses the velocity from the most recent pose.
        velocity = pose.getVecVelocity();

        return pose;
    }

    @Override
    public int getDeviceIndex() {
        return deviceIndex;
    }

    @Override
    public boolean isActive() {
        return getState() == 1;
    }

    public Nolo_ControllerStates pollStates() {
        Nolo_ControllerStates controllerStates = device.getControllerStates(getDeviceIndex());

        if(controllerStates == null) return controllerStates;

        int window = getConfiguredWindow();

        // Only windows of 2 to 9 filter anything; a configured 1 or 10 leaves the raw states
        // untouched.
        if (window > 1 && window < 10) {
            // something's changed.
            if (window != filterWindow) {
                buttonFilter = new SampleWindow(window);
                touchFilter = new SampleWindow(window);

                filterWindow = window;

                Logger.noloInfo("Creating button filters with window length of " + filterWindow);
            }

            buttonFilter.addSample(controllerStates.getButtons());
            touchFilter.addSample(controllerStates.getTouches());

            // The raw values are overwritten in the returned object, so callers and the tap
            // detectors see only the stabilized masks.
            controllerStates.setButtons(buttonFilter.getStableValue());
            controllerStates.setTouches(touchFilter.getStableValue());
        }

        gripFilter.onButtonState(controllerStates.getButtons());
        triggerFilter.onButtonState(controllerStates.getButtons());
        menuFilter.onButtonState(controllerStates.getButtons());

        updateHoldCounters(controllerStates.getButtons());

        return controllerStates;
    }

    /**
     * heldFrames counts polls with primary, secondary or menu down and is cleared only by a
     * release after more than three held polls, which also zeroes framesSinceRelease; e.g. five
     * held polls then a release give 0 and 0, and then each idle poll adds one to
     * framesSinceRelease.
     */
    private void updateHoldCounters(int newState) {
        boolean pressed = ((newState & BUTTON_PRIMARY) != 0) || ((newState & BUTTON_SECONDARY) != 0) ||
                ((newState & BUTTON_MENU) != 0);

        if (pressed) {
            heldFrames++;
        } else {
            if (heldFrames > 3) {
                framesSinceRelease = 0;
                heldFrames = 0;
            } else {
                framesSinceRelease++;
            }
        }
    }

    /**
     * Maps the NOLO bitmask to a 64-bit mask; e.g. primary plus trigger (9) gives 0x100000001.
     */
    public static long toButtonMask(int nolo) {
        long steamvr = 0;

        if ((nolo & BUTTON_PRIMARY) != 0) {
            steamvr |= 0x100000000L;
        }

        if ((nolo & BUTTON_SECONDARY) != 0) steamvr |= 0x200000000L;

        if ((nolo & BUTTON_GRIP) != 0) {
            steamvr |= 2L;
        }

        if ((nolo & BUTTON_TRIGGER) != 0) {
            steamvr |= 1L;
        }

        if ((nolo & BUTTON_MENU) != 0) {
            steamvr |= 4L;
        }

        return steamvr;
    }

    public void setVibration(int lengthUs, int timestampUs) {
        int power;

        // Power always ends up in 60..100; for example, a length of 15000 gives 80.
        if (lengthUs > 30000) {
            power = 100;
        } else if (lengthUs > 20000) {
            power = 90;
        } else if (lengthUs > 10000) {
            power = 80;
        } else if (lengthUs > 5000) {
            power = 75;
        } else if (lengthUs > 500) {
            power = 70;
        } else {
            power = 60;
        }

        if (getDeviceIndex() == BUTTON_PRIMARY) {
            commandPacket[2] = (byte) power;
            commandPacket[3] = 0;
        } else if (getDeviceIndex() == BUTTON_SECONDARY) {
            commandPacket[2] = 0;
            commandPacket[3] = (byte) power;
        }

        device.sendVibration(getDeviceIndex(), power);
    }

    public Nolo_Vector3 getVelocityToSend() {
        if (velocity == null) return ZERO_VECTOR;

        // WhenHeld is used when no session settings exist.
        VelocityMode mode = VelocityMode.WhenHeld;

        if (SessionHolder.getSettings() != null) {
            mode = SessionHolder.getSettings().getOptions().getThrowMode();
        }

        if (mode == VelocityMode.Never) {
            return ZERO_VECTOR;
        } else if (mode == VelocityMode.Always) {
            return velocity;
        } else if (mode == VelocityMode.WhenHeld && (heldFrames > 3 || framesSinceRelease < 6)) {
            Logger.debug("Sending velocity because: " + heldFrames + " / " + framesSinceRelease);
            return velocity;
        } else if (mode == VelocityMode.OnRelease && framesSinceRelease == 0) {
            Logger.debug("Sending velocity because: " + heldFrames + " / " + framesSinceRelease);
            return velocity;
        } else {
            return ZERO_VECTOR;
        }
    }

    private int getConfiguredWindow() {
        int window = 2;

        if (SessionHolder.getSettings() != null) {
            window = SessionHolder.getSettings().getOptions().getFilter();
        }

        // Values outside 1 to 10 fall back to 2.
        if (window < 1 || window > 10) window = 2;

        return window;
    }

}
