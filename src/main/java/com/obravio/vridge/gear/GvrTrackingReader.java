/*
 * Reads a pose array from the context's activity at the given rate.
 */
package com.obravio.vridge.gear;

import org.elreren.GVRContext;

public class GvrTrackingReader {
    public float[] getTrackingData(GVRContext context, float rate) {
        return context.getActivity().getTrackingData(rate);
    }
}
