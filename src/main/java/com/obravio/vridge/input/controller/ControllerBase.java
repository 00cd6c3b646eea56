/*
 * Holds the shared USB device and reads tracking status for whatever index each subclass returns;
 * subclasses decide which status counts as active.
 */
package com.obravio.vridge.input.controller;

import com.obravio.vridge.nolo.usb.UsbNoloDevice;

public abstract class ControllerBase {
    protected final UsbNoloDevice device;

    public ControllerBase(UsbNoloDevice device) {
        this.device = device;
    }

    public int getState() {
        int deviceIndex = getDeviceIndex();
        return device.getTrackingStatus(deviceIndex);
    }

    public abstract boolean isActive();

    public abstract int getDeviceIndex();
}
