/*
 * Works on raw float arrays, so several matrices can share one buffer at different offsets.
 * setIdentity and copy each fill or move 16 values, and rotate multiplies in place by an
 * axis-angle rotation built with Rodrigues' formula.
 */
package com.obravio.vridge.math;

/**
 * Operations on row-major 4x4 matrices stored as 16 floats from an offset: element (row r, column
 * c) is at offset + 4 * r + c, so the translation sits at indices 3, 7 and 11.
 */
public class MatrixUtils {
    public static void setIdentity(float[] m, int offset) {
        for (int i = 0; i < 16; i++) {
            // Indices 0, 5, 10 and 15 (i % 5 == 0) are the diagonal of the 4x4 layout.
            m[offset + i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    public static void copy(float[] dst, int dstOffset, float[] src, int srcOffset) {
        System.arraycopy(src, srcOffset, dst, dstOffset, 16);
    }

    /**
     * Multiplies m in place on the right by a rotation of angle degrees about the axis (x, y, z),
     * so the rotation acts in the matrix's local frame and its translation stays as it is.
     */
    public static void rotate(float[] m, int offset, float angle, float x, float y, float z) {
        // The axis is normalised first, so (0, 0, 2) acts like (0, 0, 1). A zero axis divides by
        // zero and fills the result with NaN.
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        x /= length;
        y /= length;
        z /= length;
        double radians = Math.toRadians(angle);
        float c = (float) Math.cos(radians);
        float s = (float) Math.sin(radians);
        float t = 1 - c;
        float[] r = {
                t * x * x + c, t * x * y - s * z, t * x * z + s * y,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c};
        // Each row's first three entries become that row times r; column 3, which holds the
        // translation, is never touched. Example: 90 degrees about z gives r = {0,-1,0, 1,0,0,
        // 0,0,1}, turning row (1, 0, 0) into (0, -1, 0).
        for (int row = 0; row < 4; row++) {
            int base = offset + 4 * row;
            // The old values are saved first because the column loop overwrites them in place.
            float m0 = m[base], m1 = m[base + 1], m2 = m[base + 2];
            for (int col = 0; col < 3; col++) {
                m[base + col] = m0 * r[col] + m1 * r[3 + col] + m2 * r[6 + col];
            }
        }
    }
}
