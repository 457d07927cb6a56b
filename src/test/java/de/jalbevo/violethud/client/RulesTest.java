/*
 * Tests rules that need no running game: layout values, TechFont measuring and trimming, text
 * lookup, language order, theme colours, and that each themed sprite ships as a texture.
 */
package de.jalbevo.violethud.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;

import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void layoutPlacesAirAndTheItemName() {
        assertFalse(HudLayout.airVisible(false, true, 0, 300));
        // With the first flag false, air never shows; with the second flag false, it shows only
        // while air is below its maximum, so 299 of 300 shows but 300 does not.
        assertTrue(HudLayout.airVisible(true, true, 300, 300));
        assertTrue(HudLayout.airVisible(true, false, 299, 300));
        assertFalse(HudLayout.airVisible(true, false, 300, 300));
        assertEquals(-30, HudLayout.itemNameTranslation(true, true));
        assertEquals(-29, HudLayout.itemNameTranslation(false, false));
        // Two counts out of ten: half of 300 gives 5 and 5, 1 of 300 gives 0 and 1, air above the
        // maximum stays at 10, and a zero maximum gives none.
        assertArrayEquals(new int[]{5, 5}, HudLayout.airBubbleCounts(150, 300));
        assertArrayEquals(new int[]{0, 1}, HudLayout.airBubbleCounts(1, 300));
        assertArrayEquals(new int[]{10, 10}, HudLayout.airBubbleCounts(400, 300));
        assertArrayEquals(new int[]{0, 0}, HudLayout.airBubbleCounts(10, 0));
        assertEquals(34, HudLayout.infoYOffset(false));
    }

    @Test
    void techFontMeasuresAndTrimsByWholeCharacters() {
        assertEquals(9, TechFont.width("AI"));
        assertEquals(0, TechFont.width(""));
        // The width of "A→" is written out as 6 + 7 - 1.
        assertEquals(6 + 7 - 1, TechFont.width("A→"));
        assertEquals("Hello World", TechFont.trimToWidth("Hello World", 100));
        // Trimming drops whole characters and appends "..."; when not even one character fits, the
        // result is "...", wider than the limit.
        assertEquals("Hell...", TechFont.trimToWidth("Hello World", 24));
        assertEquals("...", TechFont.trimToWidth("Hello", 2));
    }

    @Test
    void textFallsBackToTheKeyAndFormatsArguments() {
        // A missing key comes back as itself, and a null language formats in English.
        assertEquals("no.such.key", HudText.get(HudLanguage.GERMAN, "no.such.key"));
        assertEquals("HUD scale: 75 %", HudText.get(null, "menu.scale", 75));
        // Deaths are passed before kills, although the text shows kills first.
        assertEquals("K 9 / D 4", HudText.get(HudLanguage.ENGLISH, "value.kills_deaths", 4, 9));
        assertEquals("Sprache: Deutsch", HudText.get(HudLanguage.GERMAN, "menu.language", "Deutsch"));
    }

    @Test
    void languageFilesHoldTheSameKeysAndADatePattern() {
        for (HudLanguage language : HudLanguage.values()) {
            // Each language must hold exactly the English key set and a date pattern.
            assertEquals(HudText.keys(HudLanguage.ENGLISH), HudText.keys(language), language.name());
            assertNotNull(HudText.dateFormat(language));
        }
    }

    @Test
    void languagesCycleInOrder() {
        assertEquals(HudLanguage.GERMAN, HudLanguage.ENGLISH.next());
        assertEquals(HudLanguage.SPANISH, HudLanguage.GERMAN.next());
        assertEquals(HudLanguage.ENGLISH, HudLanguage.SPANISH.next());
    }

    @Test
    void themeColoursAlphaAndTrail() {
        // panelWithAlpha puts the given alpha in the top byte. The trail alphas are 0x1E at 0.0,
        // 0x8E at 0.5 and 0xFF at 1.0.
        assertEquals(0x8007030C, HudTheme.VIOLET.panelWithAlpha(0x80));
        assertEquals(0xFFF5A8FF, HudTheme.VIOLET.trail(1.0));
        assertEquals(0x8EA0A0A0, HudTheme.WHITE.trail(0.5));
        assertEquals(0x8E555555, HudTheme.BLACK.trail(0.5));
        assertEquals(0x1E232323, HudTheme.GREEN.trail(0.0));
    }

    @Test
    @SuppressWarnings("unchecked")
    void themeSpritesMapToTexturesThatShip() throws Exception {
        // SPRITES is private and is read by reflection. Each path must stay unchanged under GREEN
        // and VANILLA, map into themes/<key>/ for each available theme, and have a shipped PNG.
        Field field = HudTheme.class.getDeclaredField("SPRITES");
        field.setAccessible(true);
        for (String path : (Set<String>) field.get(null)) {
            Identifier vanilla = Identifier.withDefaultNamespace(path);
            assertEquals(vanilla, HudTheme.GREEN.sprite(vanilla));
            assertEquals(vanilla, HudTheme.VANILLA.sprite(vanilla));
            for (HudTheme theme : HudTheme.values()) {
                if (!theme.available()) continue;
                Identifier sprite = theme.sprite(vanilla);
                assertEquals(Identifier.fromNamespaceAndPath("faibys_violet_hud", "themes/" + theme.key + "/" + path), sprite);
                assertNotNull(RulesTest.class.getResource("/assets/faibys_violet_hud/textures/gui/sprites/" + sprite.path() + ".png"), sprite.toString());
            }
        }
    }
}
