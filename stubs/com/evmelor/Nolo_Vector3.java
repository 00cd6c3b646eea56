// Stand-in for the NOLO SDK's Java vector class that the native library (libNoloVR) returns.
package com.evmelor;

public class Nolo_Vector3 {
    private float x;
    private float y;
    private float z;

    public Nolo_Vector3() {
    }

    /** The constructor the native side calls: (FFF)V. */
    public Nolo_Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
