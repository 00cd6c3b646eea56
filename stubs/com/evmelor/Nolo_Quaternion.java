// Stand-in for the NOLO SDK's Java quaternion class that the native library (libNoloVR) returns.
package com.evmelor;

public class Nolo_Quaternion {
    private final float x;
    private final float y;
    private final float z;
    private final float w;

    /** The constructor the native side calls: (FFFF)V. */
    public Nolo_Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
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

    public float getW() {
        return w;
    }
}
