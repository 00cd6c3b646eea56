/*
 * Shows a status panel of logo, spinner, check mark, headline and body text fixed in front of the
 * main camera rig, so it moves with the head. The constructor builds every object before the first
 * setState, because setState dereferences all of them. setState picks which parts show for each
 * ConnectionState. showPopup switches to POPUP and schedules a return to the old state on the
 * periodic engine. rotateSpinner is meant to be called once per frame with the elapsed
 * milliseconds.
 */
package com.obravio.vridge;

import android.graphics.Color;
import android.view.Gravity;

import com.obravio.vridge.state.ConnectionState;
import com.obravio.vridgegearvr2.beta.R;

import org.elreren.GVRAndroidResource;
import org.elreren.GVRCameraRig;
import org.elreren.GVRContext;
import org.elreren.GVRSceneObject;
import org.elreren.GVRTexture;
import org.elreren.periodic.GVRPeriodicEngine;
import org.elreren.scene_objects.GVRTextViewSceneObject;

public class OverlayPanel {
    private GVRTextViewSceneObject headlineText;
    private GVRTextViewSceneObject bodyText;
    private GVRSceneObject spinnerObject;
    private GVRSceneObject okObject;
    private GVRSceneObject root;
    private GVRSceneObject logoObject;

    private ConnectionState state;

    /**
     * Every panel part sits this far in front of the rig, on the negative z axis.
     */
    private float distance = 3.0f;
    /**
     * Spin per second of elapsed time: a 16 ms frame turns the spinner by 450 × 16 / 1000 = 7.2
     * about the z axis.
     */
    float rotationSpeed = 450.0f;

    private GVRContext context;


    public OverlayPanel(GVRContext context) {
        this.context = context;
        buildScene();
        setState(ConnectionState.NOT_CONNECTED);
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Synchronized, so a delayed popup restore and another caller cannot interleave their enable
     * calls. The two connection states reload headline and body from resources, which overwrites
     * any popup text. POPUP and BACKGROUND leave the text as it is.
     */
    public synchronized void setState(ConnectionState state) {
        this.state = state;

        switch (state) {
            case NOT_CONNECTED:
                setHeadline(VRidgeApplication.getContext().getResources().getString(R.string.connection_headline));
                // The string resource takes one format argument, filled here with a fixed host
                // text.
                setBody(VRidgeApplication.getContext().getResources().getString(R.string.connection_text, "VRHOST.EXAMPLE"));

                spinnerObject.setEnable(true);
                okObject.setEnable(false);
                headlineText.setEnable(true);
                bodyText.setEnable(true);
                logoObject.setEnable(true);
                setBackgroundVisible(false);
                break;

            case CONNECTED:
                setHeadline(VRidgeApplication.getContext().getResources().getString(R.string.connected_headline));
                setBody(VRidgeApplication.getContext().getResources().getString(R.string.connected_text));

                spinnerObject.setEnable(false);
                okObject.setEnable(true);
                headlineText.setEnable(true);
                bodyText.setEnable(true);
                logoObject.setEnable(true);
                setBackgroundVisible(false);
                break;

            // Only the body stays, on a translucent backing; the caller sets its text afterwards.
            case POPUP:
                spinnerObject.setEnable(false);
                okObject.setEnable(false);
                headlineText.setEnable(false);
                bodyText.setEnable(true);
                logoObject.setEnable(false);
                setBackgroundVisible(true);
                break;

            // Everything is hidden, so the background color is left untouched.
            case BACKGROUND:
                spinnerObject.setEnable(false);
                okObject.setEnable(false);
                headlineText.setEnable(false);
                bodyText.setEnable(false);
                logoObject.setEnable(false);
                break;
        }
    }

    public void setHeadline(String text) {
        headlineText.setText(text);
    }

    public void setBody(String text) {
        bodyText.setText(text);
    }

    /**
     * Alpha 100 of 255 puts black at about 39% opacity behind both texts; 0 is fully transparent.
     */
    public void setBackgroundVisible(boolean visible) {
        if (visible) {
            headlineText.setBackgroundColor(Color.argb(100, 0, 0, 0));
            bodyText.setBackgroundColor(Color.argb(100, 0, 0, 0));
        } else {
            headlineText.setBackgroundColor(0);
            bodyText.setBackgroundColor(0);
        }
    }

    /**
     * All parts use rendering order 4000 with depth testing off. They therefore draw after, and
     * over, anything at a lower order, such as the video screens at 3600, whatever their depth.
     */
    private void buildScene() {

        root = new GVRSceneObject(context);
        root.getTransform().setPosition(0.0f, 0.0f, 0.0f);

        GVRTexture logoTexture = context.getAssetLoader().loadTexture(new GVRAndroidResource(context, R.drawable.vridge_logo));

        logoObject = new GVRSceneObject(context, 0.5f, 0.5f, logoTexture);
        logoObject.getTransform().setPosition(0.0f, 0.8f, -distance);

        logoObject.getRenderData().setRenderingOrder(4000);
        logoObject.getRenderData().setDepthTest(false);
        root.addChildObject(logoObject);

        GVRTexture spinnerTexture = context.getAssetLoader().loadTexture(new GVRAndroidResource(context, R.drawable.spinner));

        spinnerObject = new GVRSceneObject(context, 0.4f, 0.4f, spinnerTexture);
        spinnerObject.getTransform().setPosition(0.0f, 0.0f, -distance);

        spinnerObject.getRenderData().setRenderingOrder(4000);
        spinnerObject.getRenderData().setDepthTest(false);
        root.addChildObject(spinnerObject);

        GVRTexture okTexture = context.getAssetLoader().loadTexture(new GVRAndroidResource(context, R.drawable.ok));
        // Spinner and check mark share one spot, and setState enables at most one of them.
        okObject = new GVRSceneObject(context, 0.4f, 0.4f, okTexture);
        okObject.getTransform().setPosition(0.0f, 0.0f, -distance);
        okObject.getRenderData().setRenderingOrder(4000);
        okObject.getRenderData().setDepthTest(false);
        root.addChildObject(okObject);

        // The sizes keep the parts apart: the headline spans 0.215 to 0.385, the spinner -0.2 to
        // 0.2 and the body -0.84 to -0.24.
        headlineText = new GVRTextViewSceneObject(context, 2.0f, 0.17f, "");
        headlineText.getTransform().setPosition(0.0f, 0.3f, -distance);
        headlineText.setTextColor(0xFFFFFFFF);
        headlineText.setTextSize(4.2f);
        headlineText.setGravity(Gravity.CENTER_HORIZONTAL);
        headlineText.getRenderData().setRenderingOrder(4000);
        headlineText.getRenderData().setDepthTest(false);
        root.addChildObject(headlineText);

        bodyText = new GVRTextViewSceneObject(context, 2.0f, 0.6f, "");
        bodyText.getTransform().setPosition(0.0f, -0.54f, -distance);
        bodyText.setTextColor(0xFFFFFFFF);
        bodyText.setTextSize(3.7f);
        bodyText.setGravity(Gravity.CENTER_HORIZONTAL);
        bodyText.getRenderData().setRenderingOrder(4000);
        bodyText.getRenderData().setDepthTest(false);
        root.addChildObject(bodyText);

        // Parenting the root to the camera rig keeps the panel fixed in view.
        GVRCameraRig head = context.getMainScene().getMainCameraRig();
        head.addChildObject(root);
    }


    /**
     * Shows text for delay seconds, then restores the state from before the popup. A popup
     * arriving during another one replaces the text but schedules no second restore. A state set
     * while the popup shows replaces it, and nothing is restored over that state.
     */
    public void showPopup(String text, final float delay) {
        final ConnectionState oldState = state;
        setState(ConnectionState.POPUP);
        // The body is set after setState because POPUP keeps the existing text, so this order
        // shows the new text.
        setBody(text);
        if (oldState != ConnectionState.POPUP) {
            GVRPeriodicEngine.getInstance(context).runAfter(new Runnable() {
                @Override
                public void run() {
                    if (state == ConnectionState.POPUP)
                        setState(oldState);
                }
            }, delay);
        }
    }
    public void rotateSpinner(long deltaMillis) {
        spinnerObject.getTransform().rotateByAxis(rotationSpeed * ((float)deltaMillis / 1000), 0.0f, 0.0f, 1.0f);
    }
}
