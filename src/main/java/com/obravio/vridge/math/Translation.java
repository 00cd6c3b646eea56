/*
 * Immutable 3D position whose x, y and z are fixed at construction and only read back through
 * getters.
 */
package com.obravio.vridge.math;

public class Translation {
    private final float x;
    private final float y;
    private final float z;

    public Translation(float x, float y, float z) {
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
