/*
 * Keeps the current remote Tuning settings in static state and passes each new value on to
 * registered listeners. setSettings stores the value and logs a readable summary of its limits,
 * options and scale. It then calls every listener in registration order on the caller's thread.
 * Until the first set, getSettings returns null while getEffectiveSettings falls back to an empty
 * Tuning.
 */
package com.obravio.vridge.Communication.remotesettings;

import com.obravio.vridge.protocol.Limits;
import com.obravio.vridge.protocol.Options;
import com.obravio.vridge.protocol.Tuning;
import com.obravio.vridge.util.Logger;

import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SessionHolder
{
	private static Tuning settings;
	private static List<RemoteSettingsListener> listeners = new LinkedList<>();
	/**
	 * Built once from an empty builder, so every field reads as its protobuf default.
	 */
	private static Tuning defaultSettings = Tuning.newBuilder().build();

	/**
	 * The value is stored before listeners run, so a listener calling getSettings gets the same
	 * object it was handed.
	 */
	public static void setSettings(Tuning settings)
	{
		SessionHolder.settings = settings;
		notifyListeners();
	}

	public static Tuning getSettings()
	{
		return settings;
	}

	/**
	 * Never returns null: null settings are replaced by the shared empty default.
	 */
	public static Tuning getEffectiveSettings()
	{
		return settings != null ? settings : defaultSettings;
	}

	public static void addListener(RemoteSettingsListener l)
	{
		listeners.add(l);
	}

	private static void notifyListeners()
	{
		Logger.debug("New remote settings received: \n" + describeSettings());

		for (RemoteSettingsListener l : listeners) {
			l.onSettingsReceived(settings);
		}
	}

	/**
	 * Reads straight from the stored settings, so setSettings must have stored a non-null value
	 * first. Floats are formatted with Locale.US and two decimals; for example, an IPD of 0.0635
	 * prints as 0.06.
	 */
	private static String describeSettings()
	{
		Limits limits = settings.getLimits();
		Options options = settings.getOptions();

		StringWriter writer = new StringWriter();

		if (limits != null) {
			writer.append("Stream settings - ");
			writer.append("IPD: ").append(String.format(Locale.US, "%.2f", limits.getIpd()));
			writer.append(" | ");
			writer.append("Scale: ").append(String.format(Locale.US, "%.2f", limits.getScale()));
			writer.append(" | ");
			writer.append("Prediction: ").append(String.valueOf(limits.getPrediction()));
			writer.append("\n");
		} else {
			writer.append("Stream settings - empty\n");
		}
		if (options != null) {
			writer.append("NOLO settings - ");
			writer.append("Enabled: ").append(String.valueOf(options.getEnabled()));
			writer.append(" | ");
			writer.append("Topdown: ").append(String.valueOf(options.getTopdown()));
			writer.append(" | ");
			writer.append("Haptic: ").append(String.valueOf(options.getHaptic()));
			writer.append(" | ");
			writer.append("Filter: ").append(String.valueOf(options.getFilter()));
			writer.append(" | ");
			writer.append("ThrowMode: ").append(String.valueOf(options.getThrowMode()));
			writer.append(" | ");
			writer.append("\n");
		} else {
			writer.append("NOLO settings - empty\n");
		}

		writer.append(" ||| Controller button threshold ").append(String.valueOf(settings.getScale()));

		return writer.toString();
	}
}
