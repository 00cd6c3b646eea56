// Stand-in for the GVR engine's transform (engine not rebuilt here).
package org.elreren;

/** Position, scale and rotation (a unit quaternion) of a scene object relative to its parent. */
public class GVRTransform {
    private float px, py, pz;
    private float sx = 1, sy = 1, sz = 1;
    private float rw = 1, rx, ry, rz;

    public synchronized void setPosition(float x, float y, float z) { px = x; py = y; pz = z; }

    public synchronized void setPositionX(float x) { px = x; }

    public synchronized void setPositionY(float y) { py = y; }

    public synchronized void setPositionZ(float z) { pz = z; }

    public synchronized float getPositionX() { return px; }

    public synchronized float getPositionY() { return py; }

    public synchronized float getPositionZ() { return pz; }

    public synchronized void setScale(float x, float y, float z) { sx = x; sy = y; sz = z; }

    public synchronized float getScaleX() { return sx; }

    public synchronized float getScaleY() { return sy; }

    /** Rotates by angle degrees about the axis (x, y, z), applied after the current rotation. */
    public synchronized void rotateByAxis(float angle, float x, float y, float z) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        double half = Math.toRadians(angle) / 2, s = Math.sin(half) / len;
        float qw = (float) Math.cos(half), qx = (float) (x * s), qy = (float) (y * s), qz = (float) (z * s);
        float w = qw * rw - qx * rx - qy * ry - qz * rz;
        float nx = qw * rx + qx * rw + qy * rz - qz * ry;
        float ny = qw * ry - qx * rz + qy * rw + qz * rx;
        float nz = qw * rz + qx * ry - qy * rx + qz * rw;
        float n = (float) Math.sqrt(w * w + nx * nx + ny * ny + nz * nz);
        rw = w / n; rx = nx / n; ry = ny / n; rz = nz / n;
    }
}
