package de.jalbevo.violethud.client;

import java.util.List;

final class HudUpdateLog {
    /**
     * count is the number of numbered lines; line indexes are expected to run within that range
     * and must match the "log.<key>.<index>" keys in the language files.
     */
    record Entry(String version, String key, int count) {
        String title(HudLanguage language) {
            return HudText.get(language, "log." + key + ".title");
        }

        String line(HudLanguage language, int index) {
            return HudText.get(language, "log." + key + "." + index);
        }
    }

    /**
     * Listed newest first, the order the what's-new screen shows them in; the first entry is the
     * current version.
     */
    static final List<Entry> ENTRIES = List.of(
            new Entry("1.7.0", "170", 6),
            new Entry("1.6.0", "160", 6),
            new Entry("1.5.0", "150", 7),
            new Entry("1.4.0", "140", 7),
            new Entry("1.3.0", "130", 3),
            new Entry("1.2.0", "120", 2),
            new Entry("1.1.0", "110", 3),
            new Entry("1.0.0", "100", 3)
    );

    private HudUpdateLog() {
    }
}
