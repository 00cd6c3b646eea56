/*
 * Builds a scene object that owns a GridFloor and twenty Dot objects. Each Dot is created with
 * this object and with one texture that is loaded once for all of them. update passes each frame's
 * elapsed milliseconds to every Dot in list order.
 */
package com.obravio.vridge;

import com.obravio.vridgegearvr2.beta.R;

import java.util.ArrayList;
import java.util.List;

import org.elreren.GVRAndroidResource;
import org.elreren.GVRContext;
import org.elreren.GVRSceneObject;
import org.elreren.GVRTexture;

public class DotField extends GVRSceneObject {
    private GVRContext context;
    private List<Dot> dots;
    /**
     * update indexes the list up to this count, so it must equal the number of dots createDots
     * built.
     */
    private int dotCount = 20;
    private GridFloor gridFloor;

    public DotField(GVRContext context){
        super(context);
        this.context = context;

        gridFloor = new GridFloor(this.context, this);

        createDots();
    }

        private void createDots() {
        GVRTexture texture = context.getAssetLoader().loadTexture(new GVRAndroidResource(context, R.drawable.dot));

        dots = new ArrayList<Dot>();
        for(int i = 0; i <= dotCount-1; i++) {
            Dot dot = new Dot(context, texture, this);

            dots.add(dot);
        }
    }

    public void update(long deltaMillis) {
        for(int i = 0; i < dotCount; i++) {
            Dot dot = dots.get(i);
            dot.update(deltaMillis);
        }
    }
}
