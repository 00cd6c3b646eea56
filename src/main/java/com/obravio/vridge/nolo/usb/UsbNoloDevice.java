/*
 * Finds a NOLO receiver on USB by one of two vendor and product ID pairs, asks for permission, and
 * once it is granted opens it on a reader thread. That thread bulk-reads 64-byte packets, pairs a
 * report whose first byte is 0xA5 with a following 0xA6 report, and hands each pair to the native
 * library JNITest. Pose, tracking status and controller states are then read back from that
 * library. Outgoing reports such as vibration are stored with setWriteReport and written by the
 * reader before its next read. Callers use getInstance, setListener and register in that order;
 * the listener hears connection changes from the broadcast receiver.
 */
package com.obravio.vridge.nolo.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.evmelor.JNITest;
import com.evmelor.Nolo_ControllerStates;
import com.evmelor.Nolo_Pose;
import com.obravio.vridge.util.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class UsbNoloDevice {
    private static final String TAG = UsbNoloDevice.class.getSimpleName();
    public static UsbNoloDevice instance;
    UsbManager usbManager;
    /**
     * Filled by every bulk read; only full 64-byte packets are processed.
     */
    volatile byte[] readBuffer = new byte[64];
    byte[] writeBuffer = new byte[64];
    /**
     * Holds the 0xA5 report until a matching 0xA6 report arrives; secondReport then gets the
     * second half of the pair.
     */
    byte[] firstReport = new byte[64];
    byte[] secondReport = new byte[64];
    // Fixed USB device ID
    private int vendorIdA = 1155;
    /**
     * Second half of the first accepted ID pair; findDevice matches a device only on an exact
     * vendor and product pair, A or B.
     */
    private int productIdA = 22352;
    private int vendorIdB = 10473;
    private int productIdB = 650;
    private UsbEndpoint readEndpoint;
    private UsbEndpoint writeEndpoint;
    private UsbInterface usbInterface;
    private PendingIntent permissionIntent;
    private UsbStateListener listener;
    private volatile UsbDeviceConnection connection = null;
    UsbReaderThread reader = null;
    private int packetSize;
    boolean writePending = false;
    int retryCount = 0;
    private boolean headerSeen = false;
    private int counterX = 0;
    private int counterY = 0;
    private int lastChannel = 0;
    private int lastIntensity = 0;
    private int pendingLevel = 0;
    private int mode = 1;
    private boolean deviceReady = false;
    private Context context;
    private UsbDevice device = null;
    /**
     * Detach of this device closes the connection and reports status 0. Attach searches again. A
     * permission reply reports status 1 only when access was granted, then starts the reader.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent)
        {

            String action = intent.getAction();
            Logger.noloInfo("The type of action that received the broadcast：" + action);

            if (action.equalsIgnoreCase("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                // The listener hears about a detach only if a connection to this device was open.
                if(connection != null && device != null && device.equals(intent.getParcelableExtra(UsbManager.EXTRA_DEVICE))) {
                    connection.releaseInterface(usbInterface);
                    connection.close();
                    connection = null;
                    JNITest.SetConectedStatus(0);
                    if(listener!=null){
                        listener.onConnectionChanged(0);
                    }
                }
                // Cleared on every detach, even of an unrelated device.
                deviceReady=false;
            }
            else
            if (action.equalsIgnoreCase("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                findDevice();
            }
            else if (action.equalsIgnoreCase("com.android.example.USB_PERMISSION"))
            {
                Logger.noloInfo("Receive permission：" + action);
                // hasPermission is checked again instead of trusting the intent, so a denied
                // request reports nothing to the listener and starts no reader.
                if (usbManager.hasPermission(device)) {
                    JNITest.SetConectedStatus(1);
                    if(listener!=null){
                        listener.onConnectionChanged(1);
                    }
                }
                startIfPermitted();

            }
        }
    };

    private UsbNoloDevice(Context context){
        this.context=context;
    }

    public static UsbNoloDevice getInstance(Context context) {
        if(instance ==null){
            instance = new UsbNoloDevice(context);
        }
        return instance;
    }

    private void findDevice() {
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = devices.values().iterator();
        // device is reassigned on each step, so if nothing matches it ends as the last enumerated
        // device; the check below repeats the ID test for that reason. An empty list leaves device
        // at its earlier value.
        while(iterator.hasNext()){
            device = iterator.next();
            Logger.noloInfo("vid: " + device.getVendorId() + "\t pid: "+device.getProductId());
            if ((device.getVendorId() == vendorIdA && device.getProductId() == productIdA) || (device.getVendorId() == vendorIdB && device.getProductId() == productIdB)){
                break;
            }
        }
        // Only a matching device gets a permission request; the reply comes back as the custom
        // permission broadcast handled by receiver.
        if(device != null && ((device.getVendorId() == vendorIdA && device.getProductId() == productIdA) || ((device.getVendorId() == vendorIdB && device.getProductId() == productIdB)))) {
            Logger.noloInfo("Device looks correct.");
            usbManager.requestPermission(device, permissionIntent);
        } else if (device == null){
            Logger.noloInfo("No device found.");
        } else {
            Logger.noloInfo("Device not recognized.");
        }
    }

    public void register() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        context.registerReceiver(receiver, filter);

        //添加一个intent到广播，判断用户是否允许访问USB
        permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
        IntentFilter permissionFilter = new IntentFilter("com.android.example.USB_PERMISSION");
        context.registerReceiver(receiver, permissionFilter);

        // usbManager must be set before findDevice, which lists devices through it, and before any
        // broadcast that uses it.
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        findDevice();
        retryCount = 0;
    }

    /**
     * Returns 1 when a reader thread was started, otherwise 0. Each successful call creates a new
     * reader, whose constructor closes any open connection; the old reader then ends.
     */
    public int startIfPermitted(){
        int ret = 0;
        // Before register has run there is no permission intent, so this returns 0 without
        // touching usbManager.
        if(permissionIntent != null) {
            if (usbManager.hasPermission(device)) {
                Logger.noloInfo("Got device");
                deviceReady = true;
                reader = new UsbReaderThread();
                reader.start();
                ret = 1;
            }
        }

        return ret;
    }

    public void sendVibration(int channel, int level) {
        int intensity = level;
        final byte[] bytesOut = new byte[] { (byte)0xAA, (byte)0x66, 0x00, 0x00 };
        // Levels are clamped to 0..100, so -5 becomes 0 and 150 becomes 100.
        if(intensity<0) {
            intensity = 0;
        }
        else if(intensity>100){
            intensity = 100;
        }
        // Switching channels keeps the previous channel's intensity in its slot
        if(lastChannel != channel) {
            if (lastChannel == 1) {
                bytesOut[2] = (byte)lastIntensity;
            }
            if (lastChannel == 2) {
                bytesOut[3] = (byte)lastIntensity;
            }
            if (channel == 1) {
                bytesOut[2] = (byte)intensity;
            }
            if (channel == 2) {
                bytesOut[3] = (byte)intensity;
            }
        }
        else {
            if (channel == 1) {
                bytesOut[2] = (byte)intensity;
            }
            if (channel == 2) {
                bytesOut[3] = (byte)intensity;
            }
        }
        // The channel and clamped level are kept so the next channel switch can repeat this one.
        lastChannel = channel;
        lastIntensity = intensity;
        setWriteReport(bytesOut);
    }

    public void setWriteReport(byte[] report) {
        // Only one report is pending at a time; a second call before the reader writes replaces
        // the first, and the reader sends the whole array.
        writeBuffer = report;
        writePending = true;
    }

    /**
     * These three getters query the native library, which builds its state from the report pairs
     * passed on by the reader thread.
     */
    public int getTrackingStatus(int target) {
        return JNITest.GetDeviceTrackingStatus(target);
    }

    public Nolo_Pose getPose(int target) {
        return JNITest.GetPoseByDeviceType(target);
    }


    public Nolo_ControllerStates getControllerStates(int controllerId){
        return JNITest.GetControllerStatesByDeviceType(controllerId);
    }

    public void setListener(UsbStateListener listener) {
        this.listener= listener;
    }


    class UsbReaderThread extends Thread
    {
        /** The connection this reader opened; the loop ends once the shared one is another. */
        private final UsbDeviceConnection own;

        public UsbReaderThread() {

            // The previous connection is closed first, so an older reader sees connection change
            // and leaves its loop.
            if (connection != null) {
                connection.close();
            }
            connection = usbManager.openDevice(device);
            usbInterface = device.getInterface(0);

            if (connection != null) {
                // force is true, so Android detaches any kernel driver bound to interface 0 before
                // claiming it.
                connection.claimInterface(usbInterface, true);
            }
            own = connection;

            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                Logger.noloInfo("ERR?: Peripherals support HID protocol");
            }
            try {
                // Endpoint 1 is used for writes and endpoint 0 for reads, each only if its
                // direction matches; getEndpoint throws for a missing index, and that is logged
                // here.
                if (usbInterface.getEndpoint(1).getDirection() == UsbConstants.USB_DIR_OUT) {
                    writeEndpoint = usbInterface.getEndpoint(1);
                    Logger.noloInfo("USB output endpoint");
                }
            } catch (Exception e) {
                Logger.noloError("ERR: Device have no endPointWrite", e);
            }
            try {
                // packetSize is the read length passed to each bulk read below.
                if (UsbConstants.USB_DIR_IN == usbInterface.getEndpoint(0).getDirection()) {
                    readEndpoint = usbInterface.getEndpoint(0);
                    packetSize = readEndpoint.getMaxPacketSize();
                    Logger.noloInfo("Endpoint packet size: " + Integer.toString(packetSize, 10));
                }
            } catch (Exception e) {
                Logger.noloError("ERR: Device have no endPointRead", e);
            }
        }
        public void destroy() {
        }
        @Override
        public void run() {
            Logger.noloInfo("Initializing native library");
            // The native library is initialized on each reader start, before any data reaches it.
            JNITest.initSo();
            // The loop ends once a detach sets connection to null or a newer reader replaces it. It
            // never runs if no IN endpoint was found.
            while(own != null && connection == own && readEndpoint != null){
                if(writePending) {
                    writePending = false;

                    // Pending writes go out first with a 100 ms timeout, in the same thread as the
                    // reads, so writes and reads never overlap.
                    own.bulkTransfer(writeEndpoint, writeBuffer, writeBuffer.length, 100);
                }

                // A timeout or error returns 0 or less and the loop simply tries again, so this
                // thread only stops when the loop condition fails.
                int count = own.bulkTransfer(readEndpoint, readBuffer, packetSize, 100);

                if(count <= 0)
                    continue;



                if(count != 64) {
                    continue;
                }

                // Valid transfer received, pass it to JNI

                if(readBuffer[0] == (byte)0xA5) {
                    headerSeen = true;
                    System.arraycopy(readBuffer, 0, firstReport, 0, 64);
                    continue;
                }
                // Example: A5 then A6 sends that pair; A5, A5, A6 sends the second A5 with the A6;
                // A5, then any other packet, then A6 resets the pairing and drops that A6.
                if(headerSeen && readBuffer[0] == (byte)0xA6) {
                    headerSeen = false;
                    System.arraycopy(readBuffer, 0, secondReport, 0, 64);
                    JNITest.sendDataToUnity(firstReport, secondReport);
                    continue;
                }
                // Any packet that is not part of a pair clears the pending 0xA5 report, so the
                // next pair must start again from 0xA5.
                headerSeen = false;
            }
        }
    };

    public interface UsbStateListener {
        void onConnectionChanged(int status);
    }
}
