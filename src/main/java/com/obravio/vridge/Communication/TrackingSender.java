/*
 * Turns the headset pose and controller states into protobuf tracking packets and sends them on
 * channel 2 through the given Connection. sendTracking adds one SensorSample for each controller
 * that is active and has a pose. sendRecenter sends only the recenter flag. sendData returns
 * nothing, so both methods report the connection's isConnected after the send, which is false if
 * the send failed and disconnected.
 */
package com.obravio.vridge.Communication;

import com.google.common.primitives.Floats;
import com.obravio.vridge.api.client.java.proto.VRControllerAxis_t;
import com.obravio.vridge.api.client.java.proto.VRControllerState_t;
import com.obravio.vridge.protocol.HandSide;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.PacketType;
import com.obravio.vridge.protocol.ScalarSettings;
import com.obravio.vridge.protocol.SensorSample;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.elreren.openvr.FrameworkController;
import org.elreren.openvr.PoseState;

public class TrackingSender {
    private final Connection connection;
    /**
     * Static, so every sender shares it; it goes up once for each controller sample and follows
     * Java int overflow.
     */
    private static int packetNumCounter = 0;

    public TrackingSender(Connection connection) {
        this.connection = connection;
    }

    public boolean sendTracking(float[] hmdpos, boolean vsync, List<FrameworkController> controllers) {
        if (this.connection == null) {
            return false;
        }

        List<SensorSample> samples = new ArrayList<>();
        Iterator<FrameworkController> iterate = controllers.iterator();

        while(iterate.hasNext()) {
            FrameworkController c = iterate.next();
            // Inactive controllers are skipped, so the status set in buildControllerState is
            // always 0 for samples sent from here.
            if (c.isActive() && c.getPoseState() != null) {
                SensorSample state = buildControllerState(c);
                samples.add(state);
            }
        }

        Packet p = Packet.newBuilder()
            .setType(PacketType.TTrackingData)
            .setTrackingData(
                    ScalarSettings.newBuilder()
                        .setVsync(vsync)
                        .addAllHmdPose(Floats.asList(hmdpos))
                        .addAllControllers(samples)
                    .build()
            ).build();

        // Channel 2 with flags 0; recenter uses the same channel with 1.
        this.connection.sendData(p.toByteArray(), 2, 0);
        return this.connection.isConnected;
    }

    public boolean sendRecenter() {
        if (connection == null) {
            return false;
        }

        Packet p = Packet.newBuilder()
            .setType(PacketType.TTrackingData)
            .setTrackingData(
                    ScalarSettings.newBuilder()
                            .setRecenter(true)
                    .build()
            ).build();

        this.connection.sendData(p.toByteArray(), 2, 1);
        return this.connection.isConnected;
    }

    private static SensorSample buildControllerState(FrameworkController c)
    {
        SensorSample.SensorSampleBuilder b = SensorSample.newBuilder();

        // Only the first three entries of the acceleration and velocity arrays are read, so each
        // must hold at least three.
        b.addAcceleration(c.getPoseState().getAcceleration()[0]);
        b.addAcceleration(c.getPoseState().getAcceleration()[1]);
        b.addAcceleration(c.getPoseState().getAcceleration()[2]);

        b.addVelocity(c.getPoseState().getVelocity()[0]);
        b.addVelocity(c.getPoseState().getVelocity()[1]);
        b.addVelocity(c.getPoseState().getVelocity()[2]);

        b.addAllOrientationMatrix(Floats.asList(c.getPoseState().getPoseMatrix()));

        b.setTimestamp(c.getPoseState().getTimestamp());
        b.setStatus(c.isActive() ? 0 : 1);
        b.setControllerId(c.getId());
        // The remap flag is set whenever the pose is not 6DoF.
        b.setRemap3To6Dof(!c.getPoseState().isIs6DofPose());

        // Any hand other than Left is reported as Right.
        b.setSuggestedHand(c.getPoseState().getHand() == PoseState.HandType.Left
            ? HandSide.Left
            : HandSide.Right);

        b.setButtonState(VRControllerState_t.newBuilder()
            .setRAxis0(VRControllerAxis_t.newBuilder()
                    .setX(c.getButtonState().TouchpadTouchLocation[0])
                    .setY(c.getButtonState().TouchpadTouchLocation[1]))
            .setRAxis1(VRControllerAxis_t.newBuilder()
                    .setX(c.getButtonState().IsTriggerPressed ? 1.0F : 0.0F))
            .setUlButtonPressed(buildButtonFlags(c.getButtonState().IsTouchpadPressed,
                    c.getButtonState().IsTriggerPressed,
                    c.getButtonState().IsMenuPressed,
                    c.getButtonState().IsSystemPressed,
                    c.getButtonState().IsGripPressed))
            .setUlButtonTouched(buildButtonFlags(c.getButtonState().IsTouchpadTouched,
                    c.getButtonState().IsTriggerPressed,
                    c.getButtonState().IsMenuPressed,
                    c.getButtonState().IsSystemPressed,
                    c.getButtonState().IsGripPressed))
                    .setUnPacketNum(++packetNumCounter));

        return b.build();
    }

    /**
     * Touchpad sets bit 32, trigger bit 33, app menu bit 1, system bit 0 and grip bit 2. For
     * example, touchpad plus grip gives 0x100000004, and no buttons gives 0.
     */
    public static long buildButtonFlags(boolean touchpad, boolean trigger, boolean app_menu, boolean system_menu, boolean grip)
    {
        long flags = 0;
        if (touchpad) flags |= 0x100000000L;
        if (trigger) flags |= 0x200000000L;
        if (app_menu) flags |= 2;
        if (system_menu) flags |= 1;
        if (grip) flags |= 4;

        return flags;
    }
}
