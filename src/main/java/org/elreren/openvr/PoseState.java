/*
 * Holds one immutable pose sample for a device: which hand, a 16-value pose matrix, velocity and
 * acceleration vectors, a prediction time, whether the pose is full 6DOF, and a timestamp. The
 * fields cannot be reassigned, but the arrays are stored and returned by reference, so callers
 * that change them change this state too.
 */
package org.elreren.openvr;

import android.annotation.SuppressLint;

/**
 * PoseState
 * Stores the basic pose state for an abstract device
 */
public class PoseState {
    public enum HandType {
        Left, Right
    }

    private final HandType hand;
    private final float[] poseMatrix;

    private final float[] velocity;
    private final float[] acceleration;
    private final float predictedMs;
    private final boolean is6DofPose;
    private final double timestamp;

    /**
     * The angularAcceleration argument is the value later returned by getAcceleration().
     */
    public PoseState(HandType handType, float[] poseMatrix, float[] velocity, float[] angularAcceleration, float predictedMs, boolean is6DofPose, double timestamp) {
        this.hand = handType;
        this.poseMatrix = poseMatrix;
        this.velocity = velocity;
        this.acceleration = angularAcceleration;
        this.predictedMs = predictedMs;
        this.is6DofPose = is6DofPose;
        this.timestamp = timestamp;
    }

    public HandType getHand() {
        return hand;
    }

    public float[] getPoseMatrix() {
        return poseMatrix;
    }

    public float[] getVelocity() {
        return velocity;
    }

    public float[] getAcceleration() {
        return acceleration;
    }

    public float getPredictedMs() {
        return predictedMs;
    }

    public boolean isIs6DofPose() {
        return is6DofPose;
    }

    public double getTimestamp() {
        return timestamp;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Needs at least three entries in velocity and acceleration and sixteen in the pose
        // matrix, which is printed as four rows of four values in array order; shorter arrays
        // throw an index error.
        return "Vel:" + String.format("%.2f %.2f %.2f", velocity[0], velocity[1], velocity[2]) +
                " | Acc: " + String.format("%.2f %.2f %.2f", acceleration[0], acceleration[1], acceleration[2]) +
                " | Pose: \n" +
                String.format("%.2f %.2f %.2f %.2f\n", poseMatrix[0], poseMatrix[1], poseMatrix[2], poseMatrix[3]) +
                String.format("%.2f %.2f %.2f %.2f\n", poseMatrix[4], poseMatrix[5], poseMatrix[6], poseMatrix[7]) +
                String.format("%.2f %.2f %.2f %.2f\n", poseMatrix[8], poseMatrix[9], poseMatrix[10], poseMatrix[11]) +
                String.format("%.2f %.2f %.2f %.2f\n", poseMatrix[12], poseMatrix[13], poseMatrix[14], poseMatrix[15]);
    }
}
