/*
 * Checks how HudConfig reads, mends, clamps and saves its settings. load() seeds the config file
 * before the game starts, so only the first test sees values read from disk, and that test then
 * rewrites the file; the other tests build configs with fromJson and never touch it.
 */
package de.jalbevo.violethud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @BeforeAll
    static void load() throws Exception {
        // Each value breaks a rule the loader must mend: a scale above the cap, a null position,
        // OFF among four slot modes, a zero timer duration with a larger remaining time, and a
        // null death map.
        Game.start("config", """
                {"scalePercent": 400, "position": null, "language": "GERMAN", "theme": "GREEN", "leftInfoMode": "PING",
                 "leftCustomText": "  one\\ntwo  ", "slot3Modes": ["OFF", "TIME", "DATE", "FPS", "PING"],
                 "timerDurationMillis": 0, "timerRemainingMillis": 999999, "serverDeaths": null}""");
    }

    @Test
    void configLoadsMendedSavesAndFallsBackToDefaults() throws Exception {
        HudConfig config = FaibysVioletHudClient.config();
        assertEquals(150, config.scalePercent());
        assertEquals(HudConfig.Position.BOTTOM, config.position());
        assertEquals(HudLanguage.GERMAN, config.language());
        assertEquals(HudTheme.VIOLET, config.theme());
        // The padding is trimmed and the escaped line break becomes a space.
        assertEquals("one two", config.leftCustomText());
        // OFF is dropped and only the first three real modes are kept, so PING falls away.
        assertEquals(List.of(HudConfig.InfoMode.TIME, HudConfig.InfoMode.DATE, HudConfig.InfoMode.FPS), config.slot3Modes());
        // The zero duration rises to the one-second minimum, and the remaining time ends at that
        // same 1000 ms.
        assertEquals(1_000L, config.timerRemainingMillis());
        assertEquals(0, config.serverDeaths("anything"));

        config.setPosition(HudConfig.Position.RIGHT);
        config.mergeServerStats("singleplayer", 2, 6);
        config.save();
        HudConfig loaded = HudConfig.load();
        // Saving and reloading must give identical JSON; the PING left mode shows that the seeded
        // value was kept throughout.
        assertEquals(config.toJson(), loaded.toJson());
        assertEquals(HudConfig.InfoMode.PING, loaded.leftInfoMode());

        // A file that cannot be parsed falls back to the same defaults as an empty JSON object.
        Files.writeString(Game.configFile(), "{ broken");
        assertEquals(HudConfig.fromJson("{}").toJson(), HudConfig.load().toJson());
    }

    @Test
    void scaleAndTimerDurationAreClamped() {
        HudConfig config = HudConfig.fromJson("{}");
        config.setScalePercent(0);
        assertEquals(1, config.scalePercent());
        config.setScalePercent(151);
        assertEquals(1.5f, config.scale());
        // Seconds above 59 carry into minutes, so 2 minutes and 70 seconds become 3:10; a negative
        // duration rises to one second, and 120 minutes are held to 99:59.
        config.setTimerDuration(2, 70);
        assertEquals(List.of(3, 10), List.of(config.timerMinutes(), config.timerSecondsPart()));
        config.setTimerDuration(-5, 0);
        assertEquals(1_000L, config.timerRemainingMillis());
        config.setTimerDuration(120, 0);
        assertEquals(List.of(99, 59), List.of(config.timerMinutes(), config.timerSecondsPart()));
    }

    @Test
    void slotThreeTogglesUpToThreeModesAndIgnoresOff() {
        HudConfig config = HudConfig.fromJson("{}");
        // An empty config starts with FPS in slot three; OFF is ignored, PING and TIMER fill the
        // slot to three, and BIOME is refused because it is full.
        config.toggleSlot3Mode(HudConfig.InfoMode.OFF);
        config.toggleSlot3Mode(HudConfig.InfoMode.PING);
        config.toggleSlot3Mode(HudConfig.InfoMode.TIMER);
        config.toggleSlot3Mode(HudConfig.InfoMode.BIOME);
        assertEquals(List.of(HudConfig.InfoMode.FPS, HudConfig.InfoMode.PING, HudConfig.InfoMode.TIMER), config.slot3Modes());
        config.toggleSlot3Mode(HudConfig.InfoMode.FPS);
        assertFalse(config.slot3Contains(HudConfig.InfoMode.FPS));
    }

    @Test
    void expiredTimerStopsAndRestartsFromTheFullDuration() {
        // An end time of 1 ms has long passed, so the timer loads as expired: stopped with nothing
        // left. Restarting it begins again from the full 60 s.
        HudConfig config = HudConfig.fromJson("{\"timerDurationMillis\": 60000, \"timerRunning\": true, \"timerEndEpochMillis\": 1}");
        assertFalse(config.timerRunning());
        assertEquals(0L, config.timerRemainingMillis());
        config.toggleTimer();
        assertTrue(config.timerRunning());
        assertTrue(config.timerRemainingMillis() > 59_000L);
        config.toggleTimer();
        long paused = config.timerRemainingMillis();
        assertTrue(paused > 59_000L && paused <= 60_000L);
        assertFalse(config.timerRunning());
    }

    @Test
    void stopwatchFoldsTheRunningSegmentWhenPaused() {
        // The 1000 ms already folded plus a running segment of about 5 s give 6 to 7 s on pause,
        // and the value then stays put.
        long started = System.currentTimeMillis() - 5_000L;
        HudConfig config = HudConfig.fromJson("{\"stopwatchElapsedMillis\": 1000, \"stopwatchRunning\": true, \"stopwatchStartedEpochMillis\": " + started + "}");
        config.toggleStopwatch();
        long folded = config.stopwatchMillis();
        assertTrue(folded >= 6_000L && folded < 7_000L, Long.toString(folded));
        assertFalse(config.stopwatchRunning());
        assertEquals(folded, config.stopwatchMillis());
    }

    @Test
    void serverStatsNeverGoDownAndShareCleanedKeys() {
        HudConfig config = HudConfig.fromJson("{}");
        // Keys are trimmed and lower-cased into one entry, and each merge keeps the larger value:
        // deaths 5, 2, -1 give 5, and kills 3, 9, -1 give 9.
        config.mergeServerStats(" Play.Example.NET ", 5, 3);
        config.mergeServerStats("play.example.net", 2, 9);
        config.mergeServerStats("play.example.net", -1, -1);
        assertEquals(List.of(5, 9), List.of(config.serverDeaths("PLAY.example.net"), config.serverKills("play.example.net")));
        // Null, empty and blank keys all map to "singleplayer"; merging 40 does not lower 100, and
        // the added second makes 101.
        config.mergeServerPlaytime(null, 100);
        config.mergeServerPlaytime("", 40);
        config.addServerPlaytimeSecond(" ");
        assertEquals(101L, config.serverPlaytimeSeconds("singleplayer"));
    }

    @Test
    void customTextsAreOneLineOfAtMostTwentyFourCharacters() {
        HudConfig config = HudConfig.fromJson("{}");
        // The carriage return becomes a space and the text is cut at 24 characters, keeping the
        // trailing space; null becomes an empty string.
        config.setRightCustomText("line one\rline two and a lot more");
        assertEquals("line one line two and a ", config.rightCustomText());
        config.setSlot3CustomText(null);
        assertEquals("", config.slot3CustomText());
    }
}
