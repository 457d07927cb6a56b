/*
 * Drives the mod's settings, theme, info-slot and "What's new" screens inside a started game
 * client, and checks how each click or typed text changes the HudConfig object. One client is
 * started for the whole class and shared by every test. Before each test, reset() puts the config
 * back to English, the default display and the join hint on, so no test leans on another's
 * changes. Buttons are pressed by their shown label through Main.act, and Game.widget looks a
 * widget up by its label.
 */
package de.jalbevo.violethud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {
    static Minecraft client;
    /**
     * The asserts expect the screens to change this very object, so the test reads it rather than
     * any saved copy.
     */
    final HudConfig config = FaibysVioletHudClient.config();

    @BeforeAll
    static void load() throws Exception {
        // Static and run once, so every test shares this client and the world it joined.
        client = Game.startInWorld("screens");
    }

    @BeforeEach
    void reset() {
        config.setLanguage(HudLanguage.ENGLISH);
        config.resetDisplay();
        // Set on its own because Reset display leaves the join hint as it is, as the first test
        // checks.
        config.setShowJoinHint(true);
    }

    private void press(String label) throws Exception {
        Main.act(client, "click:" + label);
    }

    @Test
    void settingsScreenChangesTheDisplayAndSavesOnDone() throws Exception {
        client.setScreenAndShow(new HudSettingsScreen(null));
        // Language cycles English, German, Spanish, English, and each press uses the label in the
        // language just chosen.
        press("Language: English");
        assertEquals(HudLanguage.GERMAN, config.language());
        press("Sprache: Deutsch");
        press("Idioma: Español");
        assertEquals(HudLanguage.ENGLISH, config.language());

        press("25 %");
        assertEquals(25, config.scalePercent());
        Game.widget(client, "HUD scale: 25 %");
        // Moving the first slider to its midpoint gives 76 %, so the slider does not map plainly
        // onto 0 to 100 %.
        client.screen.widgets.stream().filter(AbstractSliderButton.class::isInstance)
                .map(AbstractSliderButton.class::cast).findFirst().orElseThrow().setValue(0.5);
        assertEquals(76, config.scalePercent());

        // The label names the current value, so pressing "Bottom" switches the position to Top.
        press("Position: Bottom");
        assertEquals(HudConfig.Position.TOP, config.position());
        Game.widget(client, "Position: Top");
        press("Join hint: On");
        assertFalse(config.showJoinHint());
        Game.widget(client, "Join hint: Off");

        // Scale goes back to 100 and position to Bottom, but the join hint stays off.
        press("Reset display");
        assertEquals(100, config.scalePercent());
        assertEquals(HudConfig.Position.BOTTOM, config.position());
        assertFalse(config.showJoinHint());

        press("Done");
        assertNull(client.screen);
        // Done closes the screen and writes the config, so the saved JSON must carry the changed
        // hint.
        assertTrue(Game.savedConfig().contains("\"showJoinHint\": false"));
    }

    @Test
    void settingsButtonsOpenTheOtherScreens() throws Exception {
        client.setScreenAndShow(new HudSettingsScreen(null));
        press("Theme: Violet");
        assertInstanceOf(HudThemeScreen.class, client.screen);
        // The theme screen replaced the settings screen, so a fresh settings screen is needed
        // before the next button.
        client.setScreenAndShow(new HudSettingsScreen(null));
        press("Info slots");
        assertInstanceOf(HudInfoSlotsScreen.class, client.screen);
        // The test relies on Back returning to the settings screen, where "What's new" is pressed
        // next.
        press("Back");
        press("What's new");
        assertInstanceOf(HudWhatsNewScreen.class, client.screen);
    }

    @Test
    void themeScreenChoosesOnlyAvailableThemes() throws Exception {
        client.setScreenAndShow(new HudThemeScreen(null));
        assertTrue(Game.labels(client).contains("Orange · New: launch"));
        press("Frost");
        assertEquals(HudTheme.FROST, config.theme());
        Game.widget(client, "> Frost · New <");

        // Both are shown but inactive, so pressing Green leaves Frost as the theme.
        assertFalse(Game.widget(client, "Green").active);
        assertFalse(Game.widget(client, "Vanilla").active);
        press("Green");
        assertEquals(HudTheme.FROST, config.theme());

        press("Back");
        // Leaving the theme screen sets this flag in the config.
        assertTrue(config.curseForgeThemeSeen());
        assertNull(client.screen);
    }

    @Test
    void infoSlotsTakeModesCustomTextTimerAndStopwatch() throws Exception {
        client.setScreenAndShow(new HudInfoSlotsScreen(null));
        // Ping lands in the left mode and Biome, after "Slot 2", in the right one.
        press("Ping");
        assertEquals(HudConfig.InfoMode.PING, config.leftInfoMode());
        press("Slot 2");
        press("Biome");
        assertEquals(HudConfig.InfoMode.BIOME, config.rightInfoMode());

        press("Slot 3");
        press("Coordinates");
        press("Time");
        press("Date");
        // FPS was already chosen; Coordinates and Time join it, but Date is not added once three
        // modes are set.
        assertEquals(List.of(HudConfig.InfoMode.FPS, HudConfig.InfoMode.COORDINATES, HudConfig.InfoMode.TIME), config.slot3Modes());
        press("[x] FPS");
        press("Off");
        assertEquals(List.of(), config.slot3Modes());

        press("Custom text");
        // The typed text is appended to the text already there and the result is cut to 24
        // characters.
        Main.act(client, "type: and a text that is far too long");
        assertEquals("Nova’s HUD and a text th", config.slot3CustomText());

        press("Timer");
        press("+1m");
        press("+10s");
        press("-1m");
        // Starting from 5:00: +1m gives 6:00, +10s gives 6:10, -1m gives 5:10.
        assertEquals(5, config.timerMinutes());
        assertEquals(10, config.timerSecondsPart());
        press("-10s");
        press("-10s");
        assertEquals(List.of(4, 50), List.of(config.timerMinutes(), config.timerSecondsPart()));
        press("Timer 04:50");
        assertTrue(config.timerRunning());
        // Once the timer runs its seconds may change, so only the start of its label is given to
        // stop it.
        press("Timer 04:");
        assertFalse(config.timerRunning());
        press("Reset");
        // Reset restores the set 4:50, which is 4 × 60 000 + 50 000 = 290 000 ms.
        assertEquals(290_000L, config.timerRemainingMillis());

        press("Stopwatch");
        press("Stopwatch 00:00");
        assertTrue(config.stopwatchRunning());
        press("Reset stopwatch");
        assertFalse(config.stopwatchRunning());
        assertEquals(0L, config.stopwatchMillis());
    }

    @Test
    void whatsNewShowsEveryEntryAndScrollsWithinTheContent() {
        // German, so the German titles and lines of every entry are checked.
        config.setLanguage(HudLanguage.GERMAN);
        client.setScreenAndShow(new HudWhatsNewScreen(null));
        HudWhatsNewScreen screen = (HudWhatsNewScreen) client.screen;
        List<String> rows = new ArrayList<>();
        List<GuiGraphicsExtractor.Call> page = List.of();
        // Scrolls down one step per pass until a render repeats the previous rows, so the last
        // page is read twice; that is harmless for the contains checks.
        for (List<GuiGraphicsExtractor.Call> previous = null; !page.equals(previous); screen.mouseScrolled(200, 100, 0, -1)) {
            previous = page;
            page = logRows(screen);
            if (rows.isEmpty()) assertEquals(48.0f, page.getFirst().y1());
            page.forEach(row -> rows.add(row.what()));
        }
        String shown = String.join(" ", rows);
        for (HudUpdateLog.Entry entry : HudUpdateLog.ENTRIES) {
            assertTrue(shown.contains(entry.version() + " - " + entry.title(HudLanguage.GERMAN)), entry.version());
            for (int line = 1; line <= entry.count(); line++) assertTrue(shown.contains("• " + entry.line(HudLanguage.GERMAN, line)));
        }
        // The last row's bottom, its top plus 11, must stay at least 42 above the GUI's bottom
        // edge.
        assertTrue(page.getLast().y1() + 11 <= client.guiHeight - 42, "last row inside the panel");

        // A large upward scroll must stop at the top, with the first row again at y 48.
        screen.mouseScrolled(200, 100, 0, 1000);
        assertEquals(48.0f, logRows(screen).getFirst().y1());
    }

    /**
     * Renders one frame and returns the text calls that follow the first scissor call, stopping at
     * the first call of another kind; the frame's final call is never included.
     */
    private List<GuiGraphicsExtractor.Call> logRows(HudWhatsNewScreen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client.guiWidth, client.guiHeight);
        screen.extractRenderState(graphics, 0, 0, 0);
        int scissor = graphics.calls.indexOf(graphics.calls.stream().filter(call -> call.kind().equals("scissor")).findFirst().orElseThrow());
        return graphics.calls.subList(scissor + 1, graphics.calls.size() - 1).stream()
                .takeWhile(call -> call.kind().equals("text")).toList();
    }
}
