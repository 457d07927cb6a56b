/*
 * Loads the translation JSON file for every language once, during class initialisation, into
 * immutable key-to-text maps, and builds one date formatter per language from its "date.pattern"
 * entry. A missing or unreadable file aborts class initialisation with an IllegalStateException.
 * The get method looks a key up in the requested language, falls back to English and then to the
 * key itself, and formats any arguments with the root locale.
 */
package de.jalbevo.violethud.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HudText {
    private static final Map<HudLanguage, DateTimeFormatter> DATES = new EnumMap<>(HudLanguage.class);
    private static final Map<HudLanguage, Map<String, String>> TEXT = new EnumMap<>(HudLanguage.class);

    static {
        for (HudLanguage language : HudLanguage.values()) {
            String path = "/assets/faibys_violet_hud/lang/" + language.file + ".json";
            try (InputStream stream = HudText.class.getResourceAsStream(path)) {
                if (stream == null) throw new IllegalStateException("Missing translation: " + path);
                JsonObject object = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                Map<String, String> values = new HashMap<>();
                // Each value must be a JSON primitive, because getAsString throws on objects and
                // arrays, which aborts the load.
                object.entrySet().forEach(entry -> values.put(entry.getKey(), entry.getValue().getAsString()));
                TEXT.put(language, Map.copyOf(values));
                // A language file without "date.pattern" makes ofPattern fail, which also aborts
                // the load.
                DATES.put(language, DateTimeFormatter.ofPattern(values.get("date.pattern"), language.locale));
            } catch (Exception exception) {
                throw new IllegalStateException("Cannot load HUD translations: " + path, exception);
            }
        }
    }

    private HudText() {
    }

    public static DateTimeFormatter dateFormat(HudLanguage language) {
        return DATES.get(language);
    }

    public static String get(HudLanguage language, String key, Object... arguments) {
        // A null language is treated as English.
        Map<String, String> values = TEXT.get(language == null ? HudLanguage.ENGLISH : language);
        String pattern = values.get(key);
        // Example: a key that is missing in German but present in English yields the English text,
        // and a key missing from both yields the key string itself.
        if (pattern == null) pattern = TEXT.get(HudLanguage.ENGLISH).getOrDefault(key, key);
        // Without arguments the pattern is returned unformatted, so a literal % in it is left
        // alone. Locale.ROOT keeps number formatting independent of the system locale.
        return arguments.length == 0 ? pattern : String.format(Locale.ROOT, pattern, arguments);
    }

    static Set<String> keys(HudLanguage language) {
        return TEXT.get(language).keySet();
    }
}
