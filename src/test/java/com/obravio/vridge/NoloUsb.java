/*
 * Tests first call attach and grant, which update ShadowUsbManager, send the broadcasts and run
 * the main looper so the app's receivers act before the call returns. The app then claims the
 * interface, which makes this shadow current. feed packs records built by device into 0xA5 and
 * 0xA6 reports on current.in, which the app's reader pulls through bulkTransfer, while anything
 * the app writes lands in out for tests to poll. reset clears the statics, since the sandbox keeps
 * them between tests.
 */
package com.obravio.vridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.obravio.vridge.nolo.NoloManager;
import com.obravio.vridge.nolo.usb.UsbNoloDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The NOLO device as host configuration: a USB device (vendor 1155, product 22352) with an IN and
 * an OUT endpoint in ShadowUsbManager, attached and permitted through the broadcasts the system
 * sends. Robolectric's connection shadow sends every bulk transfer out, so this shadow of it answers
 * IN transfers with the reports queued by feed (or -1 after the timeout, as a real read does) and
 * keeps what goes to the OUT endpoint. Listed in robolectric.properties.
 */
@Implements(UsbDeviceConnection.class)
public class NoloUsb extends ShadowUsbDeviceConnection {
    /** The connection the app claimed last. */
    public static volatile NoloUsb current;
    /**
     * Tests fill in and IN transfers drain it; OUT transfers fill out and tests drain it.
     */
    public final BlockingQueue<byte[]> in = new LinkedBlockingQueue<>(), out = new LinkedBlockingQueue<>();

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        // Recorded before delegating, so a second claim replaces the first and feed always targets
        // the newest connection.
        current = this;
        return super.claimInterface(intf, force);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            // Only the first length bytes are kept, as a copy, so later writes to the app's buffer
            // cannot change what was recorded.
            out.add(Arrays.copyOf(buffer, length));
            return length;
        }
        try {
            // Blocks for at most the caller's timeout.
            byte[] report = in.poll(timeout, TimeUnit.MILLISECONDS);
            if (report == null)
                return -1;
            // A report longer than the read is cut short; a 64-byte report into a 64-byte read
            // returns 64.
            System.arraycopy(report, 0, buffer, 0, Math.min(length, report.length));
            return Math.min(length, report.length);
        } catch (InterruptedException e) {
            // An interrupted read fails just like a timed-out one.
            return -1;
        }
    }

    /** A fresh process: the app's NOLO singletons from an earlier test in this sandbox are dropped. */
    public static void reset() {
        // NoloManager's singleton is cleared by reflection, UsbNoloDevice's directly.
        ReflectionHelpers.setStaticField(NoloManager.class, "instance", null);
        UsbNoloDevice.instance = null;
        current = null;
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Running the main looper makes registered receivers handle the broadcast before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UsbManager usbManager() {
        return RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
    }

    /** Plugs the device in (without permission yet) and sends the attach broadcast. */
    public static UsbDevice attach() {
        // Address 0x81 has the USB direction bit set, so it is the IN endpoint, and 0x01 is the
        // OUT endpoint; both carry 64-byte interrupt packets, the size of one report.
        UsbEndpoint read = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1);
        UsbEndpoint write = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1);
        UsbInterface hid = new UsbInterface(0, 0, "NOLO", UsbConstants.USB_CLASS_HID, 0, 0);
        hid.setEndpoints(new Parcelable[] {read, write});
        UsbConfiguration config = new UsbConfiguration(1, "NOLO", 0x80, 50);
        config.setInterfaces(new Parcelable[] {hid});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1155, 22352, 0, 0, 0, "LYRobotix",
                "NOLO", "1.0", new UsbConfiguration[] {config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // Listed without permission, so the app can only ask for it.
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, false);
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return device;
    }

    /** The user allows access: the system grants it and sends the app's permission intent. */
    public static void grant(UsbDevice device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, true);
        // The broadcast PendingIntent with the app's permission action is sent with a fill-in
        // intent that adds the device and the granted flag, as the system would send it.
        PendingIntent.getBroadcast(app, 0, new Intent("com.android.example.USB_PERMISSION"), 0).send(app, 0,
                new Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void detach(UsbDevice device) {
        // The device is removed from the manager before the broadcast, so receivers find it
        // already gone.
        shadowOf(usbManager()).removeUsbDevice(device);
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /**
     * One device record as stubs/libNoloVR/nolo_vr.c lays it out: status, position (m), rotation
     * quaternion, velocity (m/s), buttons, touches, touchpad x and y.
     */
    public static int[] device(int status, float[] pos, float[] quat, float[] vel, int buttons, int touches,
                               float padX, float padY) {
        // Fifteen ints: status at 0, position at 1 to 3, quaternion at 4 to 7, velocity at 8 to
        // 10, then buttons, touches and the two touchpad values.
        int[] r = new int[15];
        r[0] = status;
        for (int i = 0; i < 3; i++) {
            // Metres and metres per second become thousandths: 0.5 m gives 500 and -2 m gives
            // -2000.
            r[1 + i] = Math.round(pos[i] * 1000);
            r[8 + i] = Math.round(vel[i] * 1000);
        }
        for (int i = 0; i < 4; i++)
            r[4 + i] = Math.round(quat[i] * 32767);
        r[11] = buttons;
        r[12] = touches;
        // The touchpad is scaled by 127 and rounded: 0.5 gives 64 and -0.25 gives -32.
        r[13] = Math.round(padX * 127);
        r[14] = Math.round(padY * 127);
        return r;
    }

    /** A 64-byte report: the id, then two device records. */
    public static byte[] report(int id, int[] first, int[] second) {
        byte[] report = new byte[64];
        // Each record takes 25 bytes (status, ten 16-bit values, four single bytes), so two
        // records fill bytes 1 to 50 and the rest stays zero.
        report[0] = (byte) id;
        int at = 1;
        for (int[] d : new int[][] {first, second}) {
            report[at++] = (byte) d[0];
            for (int i = 1; i <= 10; i++) {
                // Low byte first, and only the low 16 bits are kept, so -2000 is written as 0x30
                // then 0xF8.
                report[at++] = (byte) d[i];
                report[at++] = (byte) (d[i] >> 8);
            }
            for (int i = 11; i <= 14; i++)
                report[at++] = (byte) d[i];
        }
        return report;
    }

    /** Queues the report pair for the head marker, left, right controller and base station. */
    public static void feed(int[] head, int[] left, int[] right, int[] base) {
        // current must already be set by the app's claim; the 0xA5 report carries head marker and
        // left, the 0xA6 report right and base, queued in that order.
        current.in.add(report(0xA5, head, left));
        current.in.add(report(0xA6, right, base));
    }
}
