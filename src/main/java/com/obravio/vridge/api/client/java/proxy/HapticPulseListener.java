/*
 * Callback that BroadcastProxy calls on its polling thread for each HapticPulse read from the
 * server.
 */
package com.obravio.vridge.api.client.java.proxy;

import com.obravio.vridge.api.client.java.proto.HapticPulse;

public interface HapticPulseListener {
    void onHapticPulse(HapticPulse pulse);
}
