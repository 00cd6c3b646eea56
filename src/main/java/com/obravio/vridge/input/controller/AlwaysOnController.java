/*
 * A controller that always reports itself active and reads tracking status for device index 3.
 */
package com.obravio.vridge.input.controller;

import com.obravio.vridge.nolo.usb.UsbNoloDevice;

public class AlwaysOnController extends ControllerBase {
    public AlwaysOnController(UsbNoloDevice device) {
        super(device);
    }

    public boolean isActive() {
        return true;
    }

    public int getDeviceIndex() {
        return 3;
    }
}
