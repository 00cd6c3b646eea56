/*
 * Stores a rotation as four components and converts between it, Euler angles and a row-major
 * rotation Matrix4. setFromEuler overwrites the components in place. toEulerAngles and
 * toRotationMatrix read the components as they are, without normalising.
 */
package com.obravio.vridge.math;

/**
 * Rotation quaternion (x, y, z, w), taken to be of unit length. Its Euler angles are heading
 * (about Y), attitude (about Z) and bank (about X), applied as heading * attitude * bank.
 */
public class Quaternion {
    private float x;
    private float y;
    private float z;
    private float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Returns {bank, attitude, heading} in radians. At the poles (attitude +-90 degrees) the bank
     * is 0 and the heading takes the whole turn.
     */
    public double[] toEulerAngles() {
        double test = x * y + z * w;
        // test is half the sine of the attitude. Beyond 0.499 the attitude is within about 2.6
        // degrees of 90, where heading and bank cannot be told apart, so the closed form for that
        // pole replaces asin near its limit.
        if (test > 0.499) {
            return new double[]{0, Math.PI / 2, 2 * Math.atan2(x, w)};
        }
        if (test < -0.499) {
            return new double[]{0, -Math.PI / 2, -2 * Math.atan2(x, w)};
        }
        // Example: the identity (0, 0, 0, 1) gives test 0 and all three angles 0.
        double heading = Math.atan2(2 * y * w - 2 * x * z, 1 - 2 * y * y - 2 * z * z);
        double attitude = Math.asin(2 * test);
        double bank = Math.atan2(2 * x * w - 2 * y * z, 1 - 2 * x * x - 2 * z * z);
        return new double[]{bank, attitude, heading};
    }

    /**
     * Angles in degrees, in the reverse order of toEulerAngles.
     */
    public void setFromEuler(float heading, float attitude, float bank) {
        // Half-angles, as a quaternion needs. Example: heading 90 with the others 0 gives w = y ≈
        // 0.707 and x = z = 0. That is a quarter turn about Y, which toEulerAngles maps back to
        // heading pi/2.
        double h = Math.toRadians(heading) / 2, a = Math.toRadians(attitude) / 2, b = Math.toRadians(bank) / 2;
        double c1 = Math.cos(h), s1 = Math.sin(h);
        double c2 = Math.cos(a), s2 = Math.sin(a);
        double c3 = Math.cos(b), s3 = Math.sin(b);
        w = (float) (c1 * c2 * c3 - s1 * s2 * s3);
        x = (float) (s1 * s2 * c3 + c1 * c2 * s3);
        y = (float) (s1 * c2 * c3 + c1 * s2 * s3);
        z = (float) (c1 * s2 * c3 - s1 * c2 * s3);
    }

    public Matrix4 toRotationMatrix() {
        // Starting from identity leaves the translation at 0 and the bottom row at (0, 0, 0, 1);
        // only the 3x3 rotation block is written below.
        Matrix4 m = new Matrix4();
        float[] v = m.values;
        v[0] = 1 - 2 * (y * y + z * z);
        v[1] = 2 * (x * y - z * w);
        v[2] = 2 * (x * z + y * w);
        v[4] = 2 * (x * y + z * w);
        v[5] = 1 - 2 * (x * x + z * z);
        v[6] = 2 * (y * z - x * w);
        v[8] = 2 * (x * z - y * w);
        v[9] = 2 * (y * z + x * w);
        v[10] = 1 - 2 * (x * x + y * y);
        return m;
    }
}
