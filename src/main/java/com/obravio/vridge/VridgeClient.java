/*
 * Runs one streaming session between the network connection and the view. The constructor wires up
 * the video decoder, audio decoder, analytics and NoloManager, computes the static clientInfo, and
 * registers with the view. The view's start, pause and idle notifications then call
 * startConnection, stopStream and onIdle. Once connected, onPacketReceived routes each packet by
 * channel, while connection callbacks and control packets move the view between NOT_CONNECTED,
 * CONNECTED and BACKGROUND. backgroundNotified is shared between the packet path and the
 * disconnect path, so the BACKGROUND switch happens once per stream.
 */
package com.obravio.vridge;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.obravio.vridge.Audio.AudioDecoder;
import com.obravio.vridge.Communication.Connection;
import com.obravio.vridge.Communication.ConnectionListener;
import com.obravio.vridge.Communication.ConnectionManager;
import com.obravio.vridge.Communication.NetworkPacket;
import com.obravio.vridge.Communication.PacketListener;
import com.obravio.vridge.Communication.discovery.DiscoveryListener;
import com.obravio.vridge.Communication.discovery.DiscoveryService;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.api.client.java.utils.APILogger;
import com.obravio.vridge.api.client.java.utils.LogListener;
import com.obravio.vridge.decoder.DecoderException;
import com.obravio.vridge.decoder.VideoDecoder;
import com.obravio.vridge.gear.TrackingLoop;
import com.obravio.vridge.nolo.NoloManager;
import com.obravio.vridge.protocol.ControlType;
import com.obravio.vridge.protocol.Config;
import com.obravio.vridge.protocol.HeadsetInfo;
import com.obravio.vridge.protocol.HeadsetType;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.StreamConfig;
import com.obravio.vridge.protocol.Tuning;
import com.obravio.vridge.state.ConnectionState;
import com.obravio.vridge.tracking.HeadTrackingSource;
import com.obravio.vridge.util.ErrorListener;
import com.obravio.vridge.util.Logger;
import com.obravio.vridge.util.ProtoParser;
import com.obravio.vridge.analytics.Analytics;
import com.obravio.vridgegearvr2.beta.R;

import java.net.InetAddress;

public class VridgeClient implements ConnectionListener, PacketListener, LifecycleListener {
    VridgeView view;
    Connection connection;
    TrackingLoop trackingLoop;
    VideoDecoder decoder;
    AudioDecoder audioPlayer;
    private MainActivity activity;

    /**
     * Static and set by each constructor call, so it can be read without an instance.
     */
    public static HeadsetInfo clientInfo;
    public static boolean debugEnabled = false;

    /**
     * True once the first video frame since connecting, or since the stream went inactive, has
     * switched the view to BACKGROUND. onDisconnected and an inactive-stream notice clear it.
     */
    boolean backgroundNotified = false;

    public VridgeClient(VridgeView view, MainActivity activity) {
        this.view = view;
        this.activity = activity;

        activity.getGVRContext().setRemoteSettingsProxy(new HeadTrackingSource());

        decoder = new VideoDecoder(this, false, new ErrorListener() {
            @Override
            public void onError(Exception e) {
                // The class comparison is exact: only DecoderException itself, not a subclass,
                // shows the 30-second popup and hides the video. Every error is printed.
                if (e.getClass() == DecoderException.class) {
                    VridgeClient.this.getView().showPopup(VRidgeApplication.getContext().getResources().getString(R.string.no_hevc_support), 30.0f);
                    VridgeClient.this.getView().setVideoVisible(false);
                }
                e.printStackTrace();
            }
        });
        // startConnection runs only from the view's start notification, so this registration must
        // happen before the view notifies start.
        view.addListener(this);

        APILogger.AddLogListener(new LogListener() {});

        audioPlayer = new AudioDecoder();

        Analytics.init(activity.getApplicationContext(), false);

        NoloManager.getInstance().init(activity.getApplication().getApplicationContext(), this);
        NoloManager.getInstance().start();

        clientInfo = buildClientInfo(activity.getGVRContext().getSupportsReprojection());
    }

    public static HeadsetInfo buildClientInfo(boolean reproj) {
        Display display = ((WindowManager) VRidgeApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        float rate = display.getRefreshRate();
        // Implausibly low refresh rates fall back to 60 Hz
        if(rate < 10.0f){
            rate = 60;
        }
        // Examples: 59.94 rounds to 60. 58.6 rounds to 59, which is within 1 of 60, so it becomes
        // 60. 72.0 stays 72. 5.0 is first replaced by 60.
        int irate = (Math.round(rate));
        // Rates within 1 Hz of 60 are reported as exactly 60
        if(Math.abs(irate - 60) <= 1) irate = 60;
        // Width and height are the display's pixel size, set as the stream config.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return HeadsetInfo.newBuilder()
                .setRefreshRate(irate)
                .setSdkVersion(android.os.Build.VERSION.SDK_INT)
                .setModel(android.os.Build.MODEL)
                .setSupportsReprojection(reproj)
                .setDevice(HeadsetType.GearVr)
                .setAppVersion("2.2.3-beta")
                .setConfig(StreamConfig.newBuilder()
                        .setWidth(outMetrics.widthPixels)
                        .setHeight(outMetrics.heightPixels))
                .build();

    }

    public static void killApp(String reason) {
        Logger.info("Stopping vridge: " + reason);
        // Waits half a second after logging, then kills this process, so the call does not return
        // normally.
        SystemClock.sleep(500);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void startConnection() {
        // A new ConnectionManager is created on each start. It is also registered with the discovery
        // service as a DiscoveryListener.
        connection = new ConnectionManager();
        // Packets and connection events go to this client; NoloManager also gets connection
        // events.
        connection.setPacketListener(this);
        connection.addConnectionListener(this);
        connection.addConnectionListener(NoloManager.getInstance());
        // The tracking loop is bound to this connection; stopStream and shutdown stop it.
        trackingLoop = new TrackingLoop(connection);
        trackingLoop.start(view.getVridgeContext());

        // Adding and registering happen under the discovery service's own lock, so code that
        // synchronizes on the service sees both together.
        synchronized (DiscoveryService.getInstance()) {
            DiscoveryService.getInstance().addListener((DiscoveryListener) connection);
            DiscoveryService.getInstance().registerNetworkListener(connection);
        }
        // Each start resets the view to NOT_CONNECTED until onConnected fires.
        view.setConnectionState(ConnectionState.NOT_CONNECTED);
    }

    @Override
    public void onPacketReceived(NetworkPacket packet) {
        // Channel 0 is video, 1 is audio and 20 is control. Packets on any other channel are
        // released here at once, and control packets are released in handleControlPacket's finally
        // block.
        switch (packet.channel) {
            case 0:
                Logger.eventNoop("Video frame received.");
                // Only the first video frame switches the view to BACKGROUND, which makes
                // VridgeMain fade the video in; later frames skip the call.
                if (!backgroundNotified) {
                    backgroundNotified = true;
                    view.setConnectionState(ConnectionState.BACKGROUND);
                }
                decoder.enqueuePacket(packet);
                break;
            case 1:
                audioPlayer.queuePacket(packet);
                break;
            case 20:
                handleControlPacket(packet);
                break;
            default:
                packet.Release();
                break;
        }
    }

    public boolean isConnected() {
        // False before startConnection has created a connection.
        return connection != null && connection.isConnected;
    }

    private void handleControlPacket(NetworkPacket packet) {
        try {
            // Any parse failure is printed and rethrown as an unchecked exception, and the finally
            // block still releases the packet. A packet without a config is ignored but is also
            // released.
            Packet controlPacket = ProtoParser.parseMessage(packet.data, packet.dataSize, Packet.parser());
            if (!controlPacket.hasConfig())
                return;
            if (controlPacket.getConfig().getControlType() == ControlType.SwitchFromRegularToMoonlight) {
                // A SwitchFromRegularToMoonlight request is answered on channel 20 with
                // MobileDoesntSupportMoonlight. The reply is sent before disconnect is called.
                byte[] notify = Packet.newBuilder()
                        .setType(PacketType.TControl)
                        .setConfig(Config.newBuilder()
                                .setControlType(ControlType.MobileDoesntSupportMoonlight))
                        .build()
                        .toByteArray();
                connection.sendData(notify, 20, 1);
                connection.disconnect();
                Analytics.logEvent("moonlight_attempt_gearvr", Bundle.EMPTY);
                return;
            }
            if (controlPacket.getConfig().getControlType() == ControlType.NotifyStreamActive) {
                // A stream reported inactive returns the view to CONNECTED and clears
                // backgroundNotified, so the next video frame shows the video again.
                if (!controlPacket.getConfig().isActive()) {
                    view.setConnectionState(ConnectionState.CONNECTED);
                    backgroundNotified = false;
                    Analytics.endSession();
                }
            }
            if(controlPacket.getConfig().getControlType() == ControlType.SetRemoteSetings){
                // Remote tuning is stored in SessionHolder, whose listeners include the one
                // VridgeMain registers to call applySettings.
                Tuning settings = controlPacket.getConfig().getTuning();
                if(settings != null){
                    SessionHolder.setSettings(settings);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            packet.Release();
        }
    }

    @Override
    public void onDisconnected() {
        // Losing the connection resets the view and the flag just as an inactive stream does, but
        // to NOT_CONNECTED.
        Log.d("VridgeBase", "Connection Lost");
        view.setConnectionState(ConnectionState.NOT_CONNECTED);
        backgroundNotified = false;
        Analytics.endSession();
    }

    @Override
    public void onConnected(InetAddress address) {
        view.setConnectionState(ConnectionState.CONNECTED);
    }

    public VridgeView getView() {
        return view;
    }

    /**
     * Stops only the tracking loop; the connection and decoders keep running.
     */
    @Override
    public void stopStream() {
        if (trackingLoop != null) {
            trackingLoop.stop();
        }
    }

    public void onTouch(MotionEvent event) {
    }

    @Override
    public void onIdle() {
    }

    /**
     * Clears the discovery service's listeners, then shuts down the connection, decoder, tracking
     * loop and audio in that order. Each step checks for null, since startConnection may never
     * have run.
     */
    public void shutdown() {
        DiscoveryService.getInstance().clearListeners();
        if (connection != null)
            connection.disconnect();
        if (decoder != null) {
            decoder.releaseDecoder();
        }
        if (trackingLoop != null)
            trackingLoop.stop();
        if(audioPlayer != null){
            audioPlayer.stop();
        }
    }
}
