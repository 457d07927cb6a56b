/*
 * Holds the HUD's user settings and runtime counters, and saves them as pretty-printed JSON in the
 * loader's config directory. load reads and repairs the file, or falls back to defaults when it is
 * missing or unreadable. save writes the whole object back, timers and per-server statistics
 * included, because Gson serializes every non-static field here. Setters clamp or default their
 * input, and sanitize replays the same rules on a freshly deserialized object, so the rest of the
 * class can rely on non-null enums, maps and list and on clamped ranges. Timer and stopwatch store
 * wall-clock epochs and compute their time on each read.
 */
package de.jalbevo.violethud.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class HudConfig {

	/**
	 * Content choices for an info slot; each constant's label string is also the suffix of its
	 * translation key, so renaming one means renaming the matching "info.*" entry.
	 */
	public enum InfoMode {
		OFF("off"),
		TIME("time"),
		DATE("date"),
		FPS("fps"),
		TIME_FPS("time_fps"),
		CUSTOM("custom"),
		SERVER("server"),
		PING("ping"),
		COORDINATES("coordinates"),
		BIOME("biome"),
		KILLS_DEATHS("kills_deaths"),
		INGAME_TIME("ingame_time"),
		SERVER_PLAYTIME("server_playtime"),
		PLAYERS_ONLINE("players_online"),
		TIMER("timer"),
		STOPWATCH("stopwatch");

		private final String label;

		InfoMode(String label) {
			this.label = label;
		}

		/**
		 * Builds the key as "info." plus the label, for example TIME_FPS looks up "info.time_fps"
		 * in the given language.
		 */
		public String label(HudLanguage language) {
			return HudText.get(language, "info." + label);
		}
	}

	public enum Position {
		BOTTOM("bottom"),
		TOP("top"),
		LEFT("left"),
		RIGHT("right");

		private final String label;

		Position(String label) {
			this.label = label;
		}

		public String label(HudLanguage language) {
			return HudText.get(language, "position." + label);
		}

		/**
		 * LEFT and RIGHT count as vertical; TOP and BOTTOM do not.
		 */
		public boolean vertical() {
			return this == LEFT || this == RIGHT;
		}
	}

	/**
	 * Static, so Gson skips it when serializing the instance fields.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private static Path configPath() {
		return FabricLoader.getInstance().getConfigDir().resolve("novas-violet-hud.json");
	}

	/**
	 * Kept in whole percent from 1 to 150; scale() turns it into a factor.
	 */
	private int scalePercent = 100;
	private Position position = Position.BOTTOM;
	private HudLanguage language = HudLanguage.ENGLISH;
	private HudTheme theme = HudTheme.VIOLET;
	private boolean showJoinHint = true;
	private InfoMode leftInfoMode = InfoMode.DATE;
	private InfoMode rightInfoMode = InfoMode.TIME_FPS;
	private String leftCustomText = "Nova";
	private String rightCustomText = "Custom HUD";
	private String slot3CustomText = "Nova’s HUD";
	/**
	 * At most three modes, never OFF or null, and always a mutable ArrayList so toggleSlot3Mode
	 * can add and remove.
	 */
	private List<InfoMode> slot3Modes = new ArrayList<>(List.of(InfoMode.FPS));
	/**
	 * The configured countdown length, kept between 1 s and 99:59 (5,999,000 ms); the default is 5
	 * minutes.
	 */
	private long timerDurationMillis = 5 * 60_000L;
	/**
	 * Time left while paused; when running, the live value comes from timerEndEpochMillis instead.
	 */
	private long timerRemainingMillis = 5 * 60_000L;
	private long timerEndEpochMillis;
	private boolean timerRunning;
	private long stopwatchElapsedMillis;
	/**
	 * Wall-clock start of the current stopwatch run; stopwatchElapsedMillis holds only the
	 * finished runs.
	 */
	private long stopwatchStartedEpochMillis;
	private boolean stopwatchRunning;
	private String lastSeenUpdate = "";
	private boolean curseForgeThemeSeen;
	/**
	 * Per-server counters keyed by cleanServerKey output, so keys are lowercased, trimmed and at
	 * most 160 characters.
	 */
	private Map<String, Long> serverPlaytimeSeconds = new HashMap<>();
	private Map<String, Integer> serverDeaths = new HashMap<>();
	private Map<String, Integer> serverKills = new HashMap<>();

	/**
	 * Gson can call this private constructor, so keys missing from the JSON keep the defaults set
	 * in the field initializers.
	 */
	private HudConfig() {}

	/**
	 * A parse error or IO failure prints the message and returns defaults; the broken file stays
	 * on disk until the next save overwrites it.
	 */
	public static HudConfig load() {
		Path path = configPath();
		if (Files.exists(path)) {
			try {
				HudConfig config = fromJson(Files.readString(path, StandardCharsets.UTF_8));
				if (config != null) {
					config.sanitize();
					return config;
				}
			} catch (Exception exception) {
				System.err.println(HudText.get(HudLanguage.ENGLISH, "error.read") + exception.getMessage());
			}
		}
		return new HudConfig();
	}

	/**
	 * Runs sanitize first so no out-of-range value is written; the directory is created in case
	 * the config folder does not exist yet.
	 */
	public void save() {
		sanitize();
		Path path = configPath();
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
		} catch (IOException exception) {
			System.err.println(HudText.get(language, "error.save") + exception.getMessage());
		}
	}

	/**
	 * Example: 75 percent gives 0.75.
	 */
	public float scale() {
		return scalePercent / 100.0F;
	}

	public int scalePercent() {
		return scalePercent;
	}

	public void setScalePercent(int scalePercent) {
		this.scalePercent = Math.max(1, Math.min(150, scalePercent));
	}

	public Position position() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position == null ? Position.BOTTOM : position;
	}

	public HudLanguage language() {
		return language;
	}

	public void setLanguage(HudLanguage language) {
		this.language = language == null ? HudLanguage.ENGLISH : language;
	}

	public HudTheme theme() {
		return theme;
	}

	/**
	 * Null or unavailable themes are ignored and the current theme stays, whereas sanitize
	 * replaces an unavailable stored theme with VIOLET.
	 */
	public void setTheme(HudTheme theme) {
		if (theme != null && theme.available()) this.theme = theme;
	}

	static HudConfig fromJson(String json) {
		// Gson returns null for an empty document, which is turned into a default instance.
		HudConfig config = GSON.fromJson(json, HudConfig.class);
		if (config == null) config = new HudConfig();
		config.sanitize();
		return config;
	}

	String toJson() {
		sanitize();
		return GSON.toJson(this);
	}

	public boolean showJoinHint() {
		return showJoinHint;
	}

	public void setShowJoinHint(boolean showJoinHint) {
		this.showJoinHint = showJoinHint;
	}

	public InfoMode leftInfoMode() {
		return leftInfoMode;
	}

	public void setLeftInfoMode(InfoMode leftInfoMode) {
		this.leftInfoMode = leftInfoMode == null ? InfoMode.DATE : leftInfoMode;
	}

	public InfoMode rightInfoMode() {
		return rightInfoMode;
	}

	public void setRightInfoMode(InfoMode rightInfoMode) {
		this.rightInfoMode = rightInfoMode == null ? InfoMode.TIME_FPS : rightInfoMode;
	}

	public String leftCustomText() {
		return leftCustomText;
	}

	public void setLeftCustomText(String leftCustomText) {
		this.leftCustomText = cleanText(leftCustomText);
	}

	public String rightCustomText() {
		return rightCustomText;
	}

	/**
	 * Returns an unmodifiable copy, so callers must use toggleSlot3Mode or clearSlot3 to change
	 * the list.
	 */
	public List<InfoMode> slot3Modes() {
		return List.copyOf(slot3Modes);
	}

	public boolean slot3Contains(InfoMode mode) {
		return slot3Modes.contains(mode);
	}

	/**
	 * A mode already present is removed; a new one is added only while fewer than three are
	 * stored, otherwise the call does nothing.
	 */
	public void toggleSlot3Mode(InfoMode mode) {
		if (mode == null || mode == InfoMode.OFF) return;
		if (slot3Modes.remove(mode)) return;
		if (slot3Modes.size() < 3) slot3Modes.add(mode);
	}

	public void clearSlot3() {
		slot3Modes.clear();
	}

	public String slot3CustomText() {
		return slot3CustomText;
	}

	public void setSlot3CustomText(String value) {
		slot3CustomText = cleanText(value);
	}

	/**
	 * With a duration of 150,000 ms this gives 2, and timerSecondsPart gives 30.
	 */
	public int timerMinutes() {
		return (int) (timerDurationMillis / 60_000L);
	}

	public int timerSecondsPart() {
		return (int) ((timerDurationMillis / 1000L) % 60L);
	}

	public void setTimerDuration(int minutes, int seconds) {
		// Negative parts count as zero, and the sum is clamped to 1 s to 99:59; for example (2,
		// 75) gives 195,000 ms, which is 3:15.
		timerDurationMillis = Math.max(1_000L, Math.min(99 * 60_000L + 59_000L, Math.max(0, minutes) * 60_000L + Math.max(0, seconds) * 1000L));
		// A running timer keeps its end time, so the new length applies from the next reset or
		// restart.
		if (!timerRunning) timerRemainingMillis = timerDurationMillis;
	}

	/**
	 * Reading also updates state: once a running timer reaches zero it is stopped and its stored
	 * remainder set to 0.
	 */
	public long timerRemainingMillis() {
		if (!timerRunning) return Math.max(0L, timerRemainingMillis);
		long remaining = Math.max(0L, timerEndEpochMillis - System.currentTimeMillis());
		if (remaining == 0L) {
			timerRunning = false;
			timerRemainingMillis = 0L;
		}
		return remaining;
	}

	public boolean timerRunning() {
		// refreshes the running flag once the timer has expired
		timerRemainingMillis();
		return timerRunning;
	}

	public void toggleTimer() {
		if (timerRunning) {
			timerRemainingMillis = timerRemainingMillis();
			timerRunning = false;
		} else {
			// Starting after the timer has run out begins a fresh full countdown instead of ending
			// at once.
			if (timerRemainingMillis <= 0L) timerRemainingMillis = timerDurationMillis;
			// The end time is fixed from the current remainder, so a paused 90 s timer resumed at
			// time t ends at t + 90,000.
			timerEndEpochMillis = System.currentTimeMillis() + timerRemainingMillis;
			timerRunning = true;
		}
	}

	public void resetTimer() {
		timerRunning = false;
		timerRemainingMillis = timerDurationMillis;
		timerEndEpochMillis = 0L;
	}

	public long stopwatchMillis() {
		// Adds the live span of a running stopwatch to the stored total; the span is floored at
		// zero in case the clock moved backwards.
		return stopwatchElapsedMillis + (stopwatchRunning ? Math.max(0L, System.currentTimeMillis() - stopwatchStartedEpochMillis) : 0L);
	}

	public boolean stopwatchRunning() {
		return stopwatchRunning;
	}

	public void toggleStopwatch() {
		if (stopwatchRunning) {
			// Folds the live span into the stored total before stopping, so a later start
			// continues from it.
			stopwatchElapsedMillis = stopwatchMillis();
			stopwatchRunning = false;
		} else {
			stopwatchStartedEpochMillis = System.currentTimeMillis();
			stopwatchRunning = true;
		}
	}

	public void resetStopwatch() {
		stopwatchRunning = false;
		stopwatchElapsedMillis = 0L;
		stopwatchStartedEpochMillis = 0L;
	}

	public void setRightCustomText(String rightCustomText) {
		this.rightCustomText = cleanText(rightCustomText);
	}

	public boolean shouldShowUpdate(String version) {
		return !version.equals(lastSeenUpdate);
	}

	public void markUpdateSeen(String version) {
		lastSeenUpdate = version == null ? "" : version;
	}

	public boolean curseForgeThemeSeen() {
		return curseForgeThemeSeen;
	}

	public void markCurseForgeThemeSeen() {
		curseForgeThemeSeen = true;
	}

	public long serverPlaytimeSeconds(String serverKey) {
		return Math.max(0L, serverPlaytimeSeconds.getOrDefault(cleanServerKey(serverKey), 0L));
	}

	public void addServerPlaytimeSecond(String serverKey) {
		String key = cleanServerKey(serverKey);
		// Adds one second to the current value, starting from zero for an unknown server.
		serverPlaytimeSeconds.put(key, serverPlaytimeSeconds(key) + 1L);
	}

	public void mergeServerPlaytime(String serverKey, long seconds) {
		String key = cleanServerKey(serverKey);
		// Keeps the larger of the stored and given values, so merging never lowers a count and
		// negative input acts as zero.
		serverPlaytimeSeconds.put(key, Math.max(serverPlaytimeSeconds(key), Math.max(0L, seconds)));
	}

	public int serverDeaths(String serverKey) { return Math.max(0, serverDeaths.getOrDefault(cleanServerKey(serverKey), 0)); }
	public int serverKills(String serverKey) { return Math.max(0, serverKills.getOrDefault(cleanServerKey(serverKey), 0)); }
	/**
	 * Deaths and kills are merged independently with the same keep-the-larger rule.
	 */
	public void mergeServerStats(String serverKey, int deaths, int kills) {
		String key = cleanServerKey(serverKey);
		serverDeaths.put(key, Math.max(serverDeaths(key), Math.max(0, deaths)));
		serverKills.put(key, Math.max(serverKills(key), Math.max(0, kills)));
	}

	/**
	 * Restores only layout and slot content; language, join hint, timer, stopwatch and server
	 * statistics are left as they are.
	 */
	public void resetDisplay() {
		scalePercent = 100;
		position = Position.BOTTOM;
		theme = HudTheme.VIOLET;
		leftInfoMode = InfoMode.DATE;
		rightInfoMode = InfoMode.TIME_FPS;
		leftCustomText = "Nova";
		rightCustomText = "Custom HUD";
		slot3CustomText = "Nova’s HUD";
		slot3Modes = new ArrayList<>(List.of(InfoMode.FPS));
	}

	/**
	 * Called after deserialization, where JSON can hold nulls or out-of-range values, and before
	 * every write.
	 */
	private void sanitize() {
		setLanguage(language);
		if (theme == null || !theme.available()) theme = HudTheme.VIOLET;
		setScalePercent(scalePercent);
		setPosition(position);
		setLeftInfoMode(leftInfoMode);
		setRightInfoMode(rightInfoMode);
		setLeftCustomText(leftCustomText);
		setRightCustomText(rightCustomText);
		setSlot3CustomText(slot3CustomText);
		if (slot3Modes == null) slot3Modes = new ArrayList<>();
		slot3Modes.removeIf(mode -> mode == null || mode == InfoMode.OFF);
		// Keeps the first three entries when a file lists more.
		if (slot3Modes.size() > 3) slot3Modes = new ArrayList<>(slot3Modes.subList(0, 3));
		if (!(slot3Modes instanceof ArrayList)) slot3Modes = new ArrayList<>(slot3Modes);
		timerDurationMillis = Math.max(1_000L, Math.min(99 * 60_000L + 59_000L, timerDurationMillis));
		// The remainder may not exceed the duration, so a file with 10 min remaining and 5 min
		// duration loads as 5 min.
		timerRemainingMillis = Math.max(0L, Math.min(timerDurationMillis, timerRemainingMillis));
		if (serverPlaytimeSeconds == null) serverPlaytimeSeconds = new HashMap<>();
		if (serverDeaths == null) serverDeaths = new HashMap<>();
		if (serverKills == null) serverKills = new HashMap<>();
	}

	private static String cleanServerKey(String value) {
		// Null or blank keys share the "singleplayer" entry.
		if (value == null || value.isBlank()) return "singleplayer";
		String clean = value.strip().toLowerCase(Locale.ROOT);
		return clean.length() <= 160 ? clean : clean.substring(0, 160);
	}

	private static String cleanText(String value) {
		if (value == null) return "";
		String cleaned = value.replace('\n', ' ').replace('\r', ' ').strip();
		// Line breaks become spaces and the result is cut to 24 characters, the same limit the
		// slot editor's text box uses.
		return cleaned.length() <= 24 ? cleaned : cleaned.substring(0, 24);
	}
}
