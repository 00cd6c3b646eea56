/*
 * Supplies the head tracking rate by reading it from the session's effective settings on every
 * call.
 */
package com.obravio.vridge.tracking;

import com.obravio.vridge.Communication.remotesettings.SessionHolder;
import com.obravio.vridge.timing.RateProvider;

public class HeadTrackingSource implements RateProvider {
    @Override
    public float getHeadRate() {
        return SessionHolder.getEffectiveSettings().getLimits().getTrackingRate();
    }
}
