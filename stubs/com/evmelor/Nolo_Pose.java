// Stand-in for the NOLO SDK's Java pose class that the native library (libNoloVR) returns.
package com.evmelor;

public class Nolo_Pose {
    private final Nolo_Vector3 pos;
    private final Nolo_Quaternion rotation;
    private final Nolo_Vector3 velocity;

    /**
     * The constructor the native side calls:
     * (Lcom/evmelor/Nolo_Vector3;Lcom/evmelor/Nolo_Quaternion;Lcom/evmelor/Nolo_Vector3;)V.
     * Position in metres, velocity in metres per second.
     */
    public Nolo_Pose(Nolo_Vector3 pos, Nolo_Quaternion rotation, Nolo_Vector3 velocity) {
        this.pos = pos;
        this.rotation = rotation;
        this.velocity = velocity;
    }

    public Nolo_Vector3 getPos() {
        return pos;
    }

    public Nolo_Quaternion getNolo_Quaternion() {
        return rotation;
    }

    public Nolo_Vector3 getVecVelocity() {
        return velocity;
    }
}
