// Stand-in for the GVR engine's text view scene object (engine not rebuilt here).
package org.elreren.scene_objects;

import org.elreren.GVRContext;
import org.elreren.GVRSceneObject;

/** A width x height quad showing a text; the stand-in keeps the text and how it is styled. */
public class GVRTextViewSceneObject extends GVRSceneObject {
    private volatile CharSequence text;
    private volatile int textColor = 0xFF000000;
    private volatile float textSize = 1.0f;
    private volatile int gravity;
    private volatile int backgroundColor;

    public GVRTextViewSceneObject(GVRContext context, float width, float height, CharSequence text) {
        super(context, width, height, null);
        this.text = text;
    }

    public void setText(CharSequence text) { this.text = text; }

    public CharSequence getText() { return text; }

    public void setTextColor(int color) { textColor = color; }

    public void setTextSize(float size) { textSize = size; }

    public void setGravity(int gravity) { this.gravity = gravity; }

    public void setBackgroundColor(int color) { backgroundColor = color; }
}
