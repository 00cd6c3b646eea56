/*
 * Listens for UDP discovery packets on port 38317 and answers them, on a background thread that
 * starts when the lazily created singleton is built. Each datagram is parsed as a Packet. A beacon
 * gets a beacon response sent back to the sender's port 38317, and a connection request is passed
 * to every registered DiscoveryListener. Packets are handled under the service's monitor, the same
 * lock addListener and clearListeners take, so the listener list never changes mid-dispatch. A
 * registered ConnectionMonitor raises the thread's priority while disconnected and lowers it once
 * connected.
 */
package com.obravio.vridge.Communication.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.obravio.vridge.Communication.ConnectionListener;
import com.obravio.vridge.Communication.ConnectionMonitor;
import com.obravio.vridge.VRidgeApplication;
import com.obravio.vridge.protocol.Header;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.Settings;
import com.obravio.vridge.util.Logger;
import com.obravio.vridge.util.ProtoParser;
import com.obravio.vridgegearvr2.beta.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.LinkedList;

public class DiscoveryService
{
	/**
	 * Host address text used as a filter: while it is null, packets from any sender are handled;
	 * once set, only packets whose source address text equals it are handled.
	 */
	public static String connectedHost = null;

	private LinkedList<DiscoveryListener> listeners;
	private static DiscoveryService instance;
	private final DiscoveryThread discoveryThread;

	private DiscoveryService()
	{
		listeners = new LinkedList<DiscoveryListener>();

		discoveryThread = new DiscoveryThread();
		discoveryThread.setName("VRidge-discovery");
		discoveryThread.setPriority(Thread.NORM_PRIORITY + 1);
		discoveryThread.start();
	}

	/**
	 * The first call creates the service, which starts the discovery thread; later calls return
	 * the same instance.
	 */
	public static DiscoveryService getInstance()
	{
		if (instance == null) {
			instance = new DiscoveryService();
		}
		return instance;
	}

	public void registerNetworkListener(ConnectionMonitor connectionMonitor)
	{
		connectionMonitor.addConnectionListener(new ConnectionListener() {
			@Override public void onDisconnected()
			{
				// NORM_PRIORITY + 4 is 9, so discovery gets more CPU while no connection exists;
				// onConnected drops it back to 5.
				discoveryThread.setPriority(Thread.NORM_PRIORITY + 4);
			}

			@Override public void onConnected(InetAddress inetAddress)
			{
				discoveryThread.setPriority(Thread.NORM_PRIORITY);
			}
		});
	}

	public synchronized void addListener(DiscoveryListener discoveryListener)
	{
		listeners.add(discoveryListener);
	}

	public synchronized void clearListeners()
	{
		listeners.clear();
	}

	/**
	 * Runs the receive loop; the socket field is shared with sendBeaconResponse so replies leave
	 * from the bound discovery port.
	 */
	class DiscoveryThread extends Thread
	{
		private DatagramSocket socket;
		private WifiManager.MulticastLock multicastLock;

		@Override
		public void run()
		{
			// A datagram is read in full only up to 4096 bytes; the same buffer and packet are
			// reused for every receive.
			byte[] receiveData = new byte[4096];
			DatagramPacket datagramPacket = new DatagramPacket(receiveData, receiveData.length);
			WifiManager.WifiLock wifiLock = null;

			try {
				// The socket is created unbound so broadcast can be enabled before it binds to the
				// fixed port.
				socket = new DatagramSocket(null);
				socket.setBroadcast(true);
				socket.bind(new InetSocketAddress(38317));

				WifiManager wifi = (WifiManager) VRidgeApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// A reference-counted multicast lock plus a high-performance Wi-Fi lock keep the
				// radio delivering broadcast packets while discovery runs.
				multicastLock = wifi.createMulticastLock("VRidgeDiscoveryMulticastLock");
				multicastLock.setReferenceCounted(true);
				multicastLock.acquire();

				wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "VRidgeWiFiPerfLock");
				wifiLock.acquire();

				// The loop ends only on interrupt or on an I/O error. One failed receive stops
				// discovery for good and releases both locks and the socket.
				while (!Thread.currentThread().isInterrupted()) {
					socket.receive(datagramPacket);
					handlePacket(datagramPacket);
				}
			} catch (SocketException e) {
				Logger.error("can't start discovery thread", e);
			} catch (IOException e) {
				Logger.error("error while receiving discover packet", e);
			} finally {
				// Whatever ends the loop, the locks and the port are given back.
				if (wifiLock != null && wifiLock.isHeld())
					wifiLock.release();
				if (multicastLock != null && multicastLock.isHeld())
					multicastLock.release();
				if (socket != null)
					socket.close();
			}
		}

		private void handlePacket(DatagramPacket datagramPacket)
		{
			// Holding the service monitor blocks addListener and clearListeners until this packet
			// has been dispatched.
			synchronized (DiscoveryService.this) {
				try {
					String remote = datagramPacket.getAddress().getHostAddress();

					//	Ignore packets from other PCs
					if (connectedHost == null || remote.equals(connectedHost)) {
						// getData returns the whole 4096-byte buffer, so the received length
						// bounds what is parsed.
						final Packet incoming = ProtoParser.parseMessage(
								datagramPacket.getData(), datagramPacket.getLength(), Packet.parser());

						// A sequence of 1 triggers the version warning, and the packet is still
						// dispatched after it.
						if (incoming.getSequence() == 1) {
							showVersionMismatch();
						}

						Logger.debugNoop("Discovery packet received: " + incoming.getType());
						switch (incoming.getType()) {
							case TBeacon:
								sendBeaconResponse(incoming.getHeader(), datagramPacket.getAddress());
								break;

							case TConnectionRequest:
								for (final DiscoveryListener listener : DiscoveryService.this.listeners) {
									listener.onConnectionRequest(datagramPacket.getAddress());
								}
								break;
						}
					}
				} catch (InvalidProtocolBufferException e) {
					Logger.error("can't deserialize discovery packet", e);
				} catch (final IOException e) {
					// Parse errors are caught first, so this branch handles other I/O failures,
					// such as a failed beacon send.
					Logger.warning("can't respond to discovery packet: " + e.getMessage());

					// Toasts must be shown from a looper thread, so the message is posted to the
					// main looper rather than shown from the discovery thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run()
						{
							String text = VRidgeApplication.getContext().getString(R.string.connection_error) + ": " + e.getMessage();
							Toast.makeText(VRidgeApplication.getContext(), text, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}

		private void sendBeaconResponse(Header requestHeader, InetAddress sendbackAddress) throws IOException
		{
			// The response echoes the request id from the beacon's header and carries this app's
			// package name, device model and version info; its sequence is fixed at 3.
			Packet response = Packet.newBuilder()
					.setType(PacketType.TBeaconResponse)
					.setSequence(3)
					.setSettings(Settings.newBuilder()
							.setPackageName(VRidgeApplication.getContext().getPackageName())
							.setDeviceModel(Build.MODEL)
							.setVersionInfo(VRidgeApplication.getVersionInfo())
							.setRequestId(requestHeader.getRequestId()))
					.build();

			byte[] sendBytes = response.toByteArray();
			DatagramPacket sendPacket = new DatagramPacket(sendBytes, 0, sendBytes.length, sendbackAddress, 38317);

			// Sent from the bound discovery socket to the sender's address at port 38317, the port
			// this side listens on.
			socket.send(sendPacket);
		}
	}

	/**
	 * Posts a long toast, then sleeps 5000 ms on the calling thread. Called from handlePacket,
	 * that is the discovery thread while it holds the service monitor, so receiving and listener
	 * changes pause for five seconds.
	 */
	private void showVersionMismatch()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				Toast.makeText(VRidgeApplication.getContext(), R.string.version_mismatch, Toast.LENGTH_LONG).show();
			}
		});
		SystemClock.sleep(5000);
	}
}
