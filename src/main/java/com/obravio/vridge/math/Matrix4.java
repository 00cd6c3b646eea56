/*
 * Holds one row-major 4x4 matrix in a fixed 16-float array that starts as identity.
 */
package com.obravio.vridge.math;

/**
 * A 4x4 matrix whose values are row-major, as MatrixUtils expects.
 */
public class Matrix4 {
    public final float[] values = new float[16];

    public Matrix4() {
        MatrixUtils.setIdentity(values, 0);
    }
}
