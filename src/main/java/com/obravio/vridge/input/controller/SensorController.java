/*
 * Tracks device index 0 and counts as active when its tracking status is 1 or 3; pose handling is
 * inherited.
 */
package com.obravio.vridge.input.controller;

import com.obravio.vridge.nolo.usb.UsbNoloDevice;

public class SensorController extends TransformController {
    public SensorController(UsbNoloDevice device) {
        super(device);
    }

    public boolean isActive() {
        int state = getState();
        return state == 1 || state == 3;
    }

    public int getDeviceIndex() {
        return 0;
    }
}
