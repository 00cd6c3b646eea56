/*
 * Wires the NOLO USB device singleton to the input objects used for tracking and controllers.
 * start installs a connection listener, then registers the device for attach, detach and
 * permission broadcasts. Status 1 creates the tracker, IMU and both hand controllers once, all on
 * the same device object, and sets connected. Any other status only clears connected and leaves
 * those objects in place. NoloManager reads these public fields from its polling thread.
 */
package com.obravio.vridge.nolo;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.obravio.vridge.nolo.usb.UsbNoloDevice;
import com.obravio.vridge.nolo.usb.UsbNoloDevice.UsbStateListener;
import com.obravio.vridge.input.controller.AlwaysOnController;
import com.obravio.vridge.input.controller.NoloController;
import com.obravio.vridge.input.controller.SensorController;
import com.obravio.vridge.util.Logger;

public class NoloDeviceMonitor {
	public static int instanceCount=0;
	public AlwaysOnController imu;
	public SensorController tracker;
	public boolean connected;
	public NoloController leftController;
	public NoloController rightController;
	UsbNoloDevice usb;
	private Context context;
	private Toast toast;

	public void start(Context context){
		this.context=context;
		toast=Toast.makeText(context, "Please grant USB permission to onConnected to NOLO Device. This may take few seconds.", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 20);
		usb = UsbNoloDevice.getInstance(context);
		usb.setListener(new UsbStateListener() {
			@Override
			public void onConnectionChanged(int status) {
				if(status==1){
					// Only the tracker is tested because all four objects are created together;
					// after a reconnect the existing ones are reused, not replaced.
					if(tracker==null) {
						tracker = new SensorController(usb);
						imu = new AlwaysOnController(usb);
						leftController=new NoloController(usb, NoloController.BUTTON_PRIMARY);
						rightController=new NoloController(usb, NoloController.BUTTON_SECONDARY);
						Crashlytics.setBool("nolo", true);
					}

					Logger.noloInfo("Detected nolo device");
					Toast.makeText(NoloDeviceMonitor.this.context, "Connected to NOLO device.", Toast.LENGTH_SHORT).show();
					connected=true;

				}
				else{
					Toast.makeText(NoloDeviceMonitor.this.context, "NOLO device disconnected. You need to restart VRidge after you reconnect.", Toast.LENGTH_LONG).show();
					connected=false;
				}
			}

		});
		// The listener is set before register, so it is already in place when the permission reply
		// reports status 1 after register has asked for permission.
		usb.register();
		
	}

}
