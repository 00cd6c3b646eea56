/*
 * Builds a large textured floor plane and attaches it under a given scene root. All the work
 * happens in the constructor: it configures repeating, mipmapped texture sampling, loads the grid
 * drawable with those settings, creates a 200 by 200 quad, lays it flat below the origin and adds
 * it to modelRoot.
 */
package com.obravio.vridge;

import com.obravio.vridgegearvr2.beta.R;

import org.elreren.GVRAndroidResource;
import org.elreren.GVRContext;
import org.elreren.GVRSceneObject;
import org.elreren.GVRTexture;
import org.elreren.GVRTextureParameters;

public class GridFloor
{
    GVRContext context;
    GVRTexture gridTexture;
    GVRSceneObject gridObject;

    public GridFloor(GVRContext context, GVRSceneObject modelRoot)
    {
        this.context = context;
        GVRTextureParameters textureParameters = new GVRTextureParameters(context);
        textureParameters.setWrapSType(GVRTextureParameters.TextureWrapType.GL_REPEAT);
        textureParameters.setWrapTType(GVRTextureParameters.TextureWrapType.GL_REPEAT);
        textureParameters.setAnisotropicValue(8);
        textureParameters.setMinFilterType(GVRTextureParameters.TextureFilterType.GL_LINEAR_MIPMAP_LINEAR);

        // The parameters must be prepared before this call because they are applied as the texture
        // loads.
        gridTexture = context.getAssetLoader().loadTexture(new GVRAndroidResource(context, R.drawable.grid), textureParameters);

        gridObject = new GVRSceneObject(context, 200, 200, gridTexture);
        gridObject.getTransform().setPosition(0, -3.1f, 0);
        // Turns the quad flat to serve as a floor, 3.1 units below the origin.
        gridObject.getTransform().rotateByAxis(-90, 1, 0, 0);
        gridObject.getRenderData().setRenderingOrder(3500);
        modelRoot.addChildObject(gridObject);
    }
}
