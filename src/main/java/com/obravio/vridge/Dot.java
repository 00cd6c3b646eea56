/*
 * Each dot starts at a random spot in the 20-unit box, is attached to the given DotField and is
 * moved by update according to the time since the last frame. Positions pass through wrap, so the
 * field never empties.
 */
package com.obravio.vridge;

import java.util.Random;

import org.elreren.GVRContext;
import org.elreren.GVRSceneObject;
import org.elreren.GVRTexture;
import org.elreren.GVRTransform;

/**
 * One dot of the DotField: a small quad that drifts at its own speed and wraps around inside a
 * box centred on the viewer.
 */
public class Dot extends GVRSceneObject {
    private static final Random random = new Random();
    /**
     * Half the box's edge, in scene units.
     */
    private static final float range = 10.0f;
    private final float velocityX, velocityY, velocityZ;

    public Dot(GVRContext context, GVRTexture texture, DotField field) {
        super(context, 0.05f, 0.05f, texture);
        getTransform().setPosition(randomPosition(), randomPosition(), randomPosition());
        // Units per second.
        velocityX = (random.nextFloat() - 0.5f) * 0.4f;
        velocityY = (random.nextFloat() - 0.5f) * 0.4f;
        velocityZ = (random.nextFloat() - 0.5f) * 0.4f;
        field.addChildObject(this);
    }

    public void update(long deltaMillis) {
        // Scaling by elapsed time keeps speed independent of frame rate: 0.16 units per second
        // over 50 ms moves 0.008 units.
        float seconds = deltaMillis / 1000.0f;
        GVRTransform transform = getTransform();
        transform.setPosition(wrap(transform.getPositionX() + velocityX * seconds),
                wrap(transform.getPositionY() + velocityY * seconds),
                wrap(transform.getPositionZ() + velocityZ * seconds));
    }

    private static float randomPosition() {
        return (random.nextFloat() * 2 - 1) * range;
    }

    /**
     * A dot leaving the box on one side comes back in on the other.
     */
    static float wrap(float position) {
        // One correction is enough while a step is under 20 units: 10.3 becomes -9.7, while -10
        // and 10 stay as they are.
        if (position > range)
            return position - 2 * range;
        if (position < -range)
            return position + 2 * range;
        return position;
    }
}
