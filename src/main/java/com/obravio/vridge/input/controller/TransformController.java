/*
 * Builds a 4x4 transform from the device pose on each call, and keeps the last matrix it built so
 * that the matrix can be returned while the device is inactive or has no pose.
 */
package com.obravio.vridge.input.controller;

import com.evmelor.Nolo_Pose;
import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.math.MatrixUtils;
import com.obravio.vridge.math.Quaternion;
import com.obravio.vridge.math.Translation;
import com.obravio.vridge.nolo.usb.UsbNoloDevice;

abstract class TransformController extends ControllerBase {
    /**
     * Starts as identity, so a device that has never been tracked yields the identity matrix.
     */
    private float[] matrix = new float[	16];
    private boolean mirrored = false;

    public Translation translation;

    public TransformController(UsbNoloDevice device) {
        super(device);

        MatrixUtils.setIdentity(matrix, 0);
        scratch = new float[3];
    }

    public Nolo_Pose getPose() {
        int deviceIndex = getDeviceIndex();
        return device.getPose(deviceIndex);
    }

    private float[] scratch;

    public float[] getTransformMatrix() {
        Nolo_Pose pose = getPose();

        float[] matrix;

        // The fallback returns the stored array itself, not a copy.
        if (!isActive() || pose == null) {
            matrix = this.matrix;
        } else {
            translation = new Translation(pose.getPos().getX(), pose.getPos().getY(), -pose.getPos().getZ());
            Quaternion quaternion = new Quaternion(pose.getNolo_Quaternion().getX(), pose.getNolo_Quaternion().getY(), pose.getNolo_Quaternion().getZ(), pose.getNolo_Quaternion().getW());

            double[] angles = quaternion.toEulerAngles();
            // Rebuilds the rotation from the Euler angles in reverse order with the outer two
            // negated, to go with the negated Z.
            quaternion.setFromEuler((float) -(Math.toDegrees(angles[2])), (float) Math.toDegrees(angles[1]), (float) -(Math.toDegrees(angles[0])));
            matrix = quaternion.toRotationMatrix().values;

            float[] vec = new float[16];
            MatrixUtils.copy(vec, 0, matrix, 0);
            // Translation goes into elements 3, 7 and 11, the last column of a row-major matrix.
            vec[3] = translation.getX();

            // Top-down mode swaps axes: stored Y becomes negated Z, and stored Z becomes Y.
            if (SessionHolder.getSettings() != null && SessionHolder.getSettings().getOptions().getTopdown()) {
                vec[7] = -translation.getZ();
                vec[11] = translation.getY();
            } else {
                vec[7] = translation.getY();
                vec[11] = translation.getZ();
            }

            matrix = vec;

            if (mirrored) {
                // Mirroring turns the matrix 180 degrees about the Y axis.
                MatrixUtils.rotate(matrix, 0, 180, 0, 1, 0);
            }

            // Saved so that the fallback path returns this latest result.
            System.arraycopy(matrix, 0, this.matrix, 0, 16);
        }

        return matrix;
    }
}
