/*
 * Callback that SessionHolder invokes with each newly stored Tuning.
 */
package com.obravio.vridge.Communication.remotesettings;

import com.obravio.vridge.protocol.Tuning;

public interface RemoteSettingsListener
{
	void onSettingsReceived(Tuning settings);
}
