/*
 * Bridges Java and the native library loaded from "NoloVR"; the static block loads it when the
 * class initializes, so each native method depends on that load. The single Java method receives
 * an int array and forwards part of it as bytes to the shared UsbNoloDevice instance.
 */
package com.evmelor;

import com.obravio.vridge.nolo.usb.UsbNoloDevice;

public class JNITest {

    public static native void usbStateToUnity(int state);

    static {
        System.loadLibrary("NoloVR");
    }

    // Forwards the four report bytes that follow the first element to the USB device.
    public static void dataFromJNI(int[] dataArr) {
        // Each cast keeps only the low 8 bits, so 300 becomes 44; arrays shorter than five
        // elements throw ArrayIndexOutOfBoundsException.
        byte[] bytes = {(byte) dataArr[1], (byte) dataArr[2], (byte) dataArr[3], (byte) dataArr[4]};

        // With no device instance the bytes are dropped silently.
        if (UsbNoloDevice.instance != null) {
            UsbNoloDevice.instance.setWriteReport(bytes);
        }
    }


    public static native void initSo();

    public static native void sendDataToUnity(byte[] firstData, byte[] secondData);

    public static native int GetHmdCalibration();

    public static native int GetVersionByDeviceType(int deviceType);

    public static native Nolo_Pose GetPoseByDeviceType(int deviceType);

    public static native int GetElectricityByDeviceType(int deviceType);

    public static native int GetDeviceTrackingStatus(int deviceType);

    public static native Nolo_ControllerStates GetControllerStatesByDeviceType(int deviceType);

    public static native void SetHmdTrackingCenter(float x, float y, float z);

    public static native Nolo_Vector3 GetHmdInitPosition();

    public static native void SetConectedStatus(int status);
}
