/*
 * Languages the HUD can display, each with a translation file code, a name shown in its own
 * language and a Locale; next() cycles through them in declaration order, so SPANISH wraps back to
 * ENGLISH.
 */
package de.jalbevo.violethud.client;

import java.util.Locale;

public enum HudLanguage {
	ENGLISH("en_us", "English", Locale.ENGLISH),
	GERMAN("de_de", "Deutsch", Locale.GERMAN),
	SPANISH("es_es", "Español", Locale.forLanguageTag("es"));

	final String file;
	private final String displayName;
	public final Locale locale;

	HudLanguage(String file, String displayName, Locale locale) {
		this.file = file;
		this.displayName = displayName;
		this.locale = locale;
	}

	public String displayName() {
		return displayName;
	}

	public HudLanguage next() {
		return values()[(ordinal() + 1) % values().length];
	}
}
