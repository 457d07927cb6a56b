package de.jalbevo.violethud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ServerData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Draws the HUD in a world session with client.drawHud() and checks the recorded calls: sprite
 * names and positions, fill colours, and text shown as TechFont pixels through Game.shows. Each
 * test changes the shared mod config or client fields, then draws again. The expected coordinates
 * follow from this session's screen and player: an iron sword in hand, level 12, and partly filled
 * armour and air.
 */
class HudFrameTest {
    static Minecraft client;
    final HudConfig config = FaibysVioletHudClient.config();

    @BeforeAll
    static void load() throws Exception {
        client = Game.startInWorld("hud");
    }

    @BeforeEach
    void reset() {
        // Without this, display settings changed by one test would shift positions in the next.
        config.resetDisplay();
    }

    /**
     * Returns what follows the prefix in each matching sprite id, in draw order; for example,
     * "minecraft:hud/armor_full" gives "full".
     */
    private List<String> sprites(GuiGraphicsExtractor graphics, String prefix) {
        return graphics.calls.stream().filter(call -> call.kind().equals("sprite") && call.what().startsWith(prefix))
                .map(call -> call.what().substring(prefix.length())).toList();
    }

    @Test
    void vanillaHudIsScaledAboutTheBottomCentreAnchoredForTopAndLeftOutWhenVertical() {
        config.setScalePercent(50);
        GuiGraphicsExtractor.Call hotbar = Game.drawn(client.drawHud(), "sprite", "minecraft:hud/hotbar").getFirst();
        // At 50 % the hotbar is 91 by 11 pixels, half of 182 by 22, with its bottom at 240 and its
        // centre at 213.25.
        assertEquals(List.of(167.75f, 229.0f, 258.75f, 240.0f), List.of(hotbar.x1(), hotbar.y1(), hotbar.x2(), hotbar.y2()));

        config.setPosition(HudConfig.Position.TOP);
        hotbar = Game.drawn(client.drawHud(), "sprite", "minecraft:hud/hotbar").getFirst();
        // TOP keeps the same 11-pixel height but places the hotbar from y 33 down.
        assertEquals(List.of(33.0f, 44.0f), List.of(hotbar.y1(), hotbar.y2()));

        config.setPosition(HudConfig.Position.LEFT);
        // In a vertical position no vanilla hotbar sprite is drawn;
        // verticalHudStandsAtTheLeftOrRightEdge checks what appears instead.
        assertEquals(List.of(), Game.drawn(client.drawHud(), "sprite", "minecraft:hud/hotbar"));
    }

    @Test
    void armourAirHeldItemNameAndLevelDigits() {
        GuiGraphicsExtractor graphics = client.drawHud();
        // Three full icons, one half and six empty, ten in all; the air row likewise shows five
        // full bubbles, then five empty ones.
        assertEquals(List.of("full", "full", "full", "half", "empty", "empty", "empty", "empty", "empty", "empty"),
                sprites(graphics, "minecraft:hud/armor_"));
        GuiGraphicsExtractor.Call firstArmour = graphics.calls.stream().filter(call -> call.what().startsWith("minecraft:hud/armor")).findFirst().orElseThrow();
        assertEquals(List.of(173.0f, 181.0f), List.of(firstArmour.x1(), firstArmour.y1()));
        assertEquals(List.of("", "", "", "", "", "_empty", "_empty", "_empty", "_empty", "_empty"), sprites(graphics, "minecraft:hud/air"));
        assertEquals(151.0f, Game.drawn(graphics, "text", "Iron Sword").getFirst().y1());
        // The level 12 appears as TechFont pixels inside that box and never as a text call.
        assertTrue(Game.shows(Game.within(graphics, 200, 203, 230, 214), "12", 100));
        assertEquals(List.of(), Game.drawn(graphics, "text", "12"));
    }

    @Test
    void hotbarTrailAndFrostFlakesAndGlint() {
        // Keeps the 1-by-1 fills lying on the edges of the box from x 122 to 303 and y 218 to 239;
        // the bound of x below 304 drops single pixels further right.
        List<GuiGraphicsExtractor.Call> ring = client.drawHud().calls.stream().filter(call -> call.kind().equals("fill")
                && call.x2() - call.x1() == 1 && call.y2() - call.y1() == 1 && call.x1() < 304
                && (call.y1() == 218 || call.y1() == 239 || call.x1() == 122 || call.x1() == 303)).toList();
        assertEquals(54, ring.size());
        // 54 trail pixels are drawn, and the last one uses the full trail strength.
        assertEquals(HudTheme.VIOLET.trail(1.0), ring.getLast().color());
        // The default theme draws no frost flakes.
        assertEquals(List.of(), sprites(client.drawHud(), "faibys_violet_hud:frost_snowflake"));

        config.setTheme(HudTheme.FROST);
        GuiGraphicsExtractor graphics = client.drawHud();
        List<GuiGraphicsExtractor.Call> flakes = Game.drawn(graphics, "sprite", "faibys_violet_hud:frost_snowflake");
        // FROST draws seven flakes, all between y 174 and 217, and the two listed colours each
        // appear exactly once, in this order.
        assertEquals(7, flakes.size());
        assertTrue(flakes.stream().allMatch(flake -> flake.y1() >= 174 && flake.y1() <= 217));
        assertEquals(List.of(0xB8E8FCFF, 0x66B8EEFF), graphics.calls.stream().map(GuiGraphicsExtractor.Call::color)
                .filter(color -> color == 0xB8E8FCFF || color == 0x66B8EEFF).toList());
    }

    @Test
    void infoFieldsAndSlotThreeShowEachKindOfValue() {
        // Gives each field its input: ping 37, clock time 18000, 4 deaths and 9 kills, 3 h 5 min
        // of playtime and a custom text; the tick lets the mod read them.
        client.player.connection.players.get(client.player.getUUID()).latency = 37;
        client.level.clockTime = 18_000;
        config.mergeServerStats("singleplayer", 4, 9);
        config.mergeServerPlaytime("singleplayer", 3 * 3600 + 5 * 60);
        config.setLeftCustomText("Hi");
        client.tick();
        // "HH:mm" is replaced by the wall-clock time at each draw. The biome key is trimmed to 102
        // pixels here, and shows then fits it to the field's 82.
        Map<HudConfig.InfoMode, String> values = Map.ofEntries(
                Map.entry(HudConfig.InfoMode.TIME, "HH:mm"),
                Map.entry(HudConfig.InfoMode.DATE, LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))),
                Map.entry(HudConfig.InfoMode.FPS, "60 FPS"),
                Map.entry(HudConfig.InfoMode.TIME_FPS, "HH:mm · 60 FPS"),
                Map.entry(HudConfig.InfoMode.CUSTOM, "Hi"),
                Map.entry(HudConfig.InfoMode.SERVER, "Singleplayer"),
                Map.entry(HudConfig.InfoMode.PING, "Ping 37 ms"),
                Map.entry(HudConfig.InfoMode.COORDINATES, "0 64 0"),
                Map.entry(HudConfig.InfoMode.BIOME, TechFont.trimToWidth("biome.minecraft.plains", 102)),
                Map.entry(HudConfig.InfoMode.KILLS_DEATHS, "K 9 / D 4"),
                Map.entry(HudConfig.InfoMode.INGAME_TIME, "Day 00:00"),
                Map.entry(HudConfig.InfoMode.SERVER_PLAYTIME, "Played 3h 5m"),
                Map.entry(HudConfig.InfoMode.PLAYERS_ONLINE, "1 online"),
                Map.entry(HudConfig.InfoMode.TIMER, "Timer 05:00"),
                Map.entry(HudConfig.InfoMode.STOPWATCH, "Stopwatch 00:00"));
        // With slot three empty and the right field off, only the left field draws inside the box
        // checked below.
        config.clearSlot3();
        config.setRightInfoMode(HudConfig.InfoMode.OFF);
        values.forEach((mode, text) -> {
            config.setLeftInfoMode(mode);
            String shown = text.replace("HH:mm", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
            assertTrue(Game.shows(Game.within(client.drawHud(), 110, 190, 212, 203), shown, 82), mode + " shows " + shown);
        });

        client.singleplayer = false;
        // The right field shows the server entry's address, and the realm text once that entry is
        // marked as a realm; singleplayer is switched back afterwards.
        client.currentServer = new ServerData("play.example.net", false);
        config.setRightInfoMode(HudConfig.InfoMode.SERVER);
        assertTrue(Game.shows(Game.within(client.drawHud(), 215, 190, 305, 203), "play.example.net", 82));
        client.currentServer.realm = true;
        assertTrue(Game.shows(Game.within(client.drawHud(), 215, 190, 305, 203), "Realms", 82));
        client.singleplayer = true;

        config.setLeftInfoMode(HudConfig.InfoMode.OFF);
        config.setRightInfoMode(HudConfig.InfoMode.OFF);
        config.setSlot3CustomText("Three");
        // Slot three gets three rows 15 pixels apart, at y 193, 208 and 223, each fitted to 68
        // pixels.
        List.of(HudConfig.InfoMode.CUSTOM, HudConfig.InfoMode.FPS, HudConfig.InfoMode.PING).forEach(config::toggleSlot3Mode);
        GuiGraphicsExtractor graphics = client.drawHud();
        assertTrue(Game.shows(Game.within(graphics, 305, 193, 390, 204), "Three", 68));
        assertTrue(Game.shows(Game.within(graphics, 305, 208, 390, 219), "60 FPS", 68));
        assertTrue(Game.shows(Game.within(graphics, 305, 223, 390, 234), "Ping 37 ms", 68));
        List<Float> dividers = Game.drawn(graphics, "fill", "").stream()
                .filter(call -> call.color() == (HudTheme.VIOLET.edgeLow & 0x88FFFFFF)).map(GuiGraphicsExtractor.Call::y1).toList();
        assertEquals(2, dividers.size());
        // No narrow fill in the slot area may span a divider's y, so the dividers fall between the
        // lines of text.
        assertTrue(Game.within(graphics, 305, 193, 390, 240).stream().filter(call -> call.x2() - call.x1() <= 3)
                .noneMatch(pixel -> dividers.stream().anyMatch(divider -> pixel.y1() <= divider && pixel.y2() > divider)),
                "dividers " + dividers + " stay clear of the rows' text");
    }

    @Test
    void vitalEffectsFollowHealingDamageAndFood() {
        // Health 17 leaves one half heart; after a tick its sprite must cover at least x 186 to
        // 195.
        client.player.health = 17.0f;
        client.tick();
        GuiGraphicsExtractor.Call pulse = Game.drawn(client.drawHud(), "sprite", "minecraft:hud/heart/half").getFirst();
        assertTrue(pulse.x1() <= 186 && pulse.x2() >= 195, pulse.toString());

        client.player.health = 9.0f;
        client.player.getFoodData().foodLevel = 12;
        client.tick();
        GuiGraphicsExtractor graphics = client.drawHud();
        List<GuiGraphicsExtractor.Call> half = Game.drawn(graphics, "sprite", "minecraft:hud/heart/half");
        assertEquals(1, half.size());
        // At health 9 the single half heart sits within one pixel of x 154.
        assertTrue(Math.abs(half.getFirst().x1() - 154) <= 1, half.toString());
        assertTrue(Game.drawn(graphics, "sprite", "minecraft:hud/heart/full").size() >= 5);
        assertEquals(7, Game.drawn(graphics, "sprite", "minecraft:hud/food_full").size());
    }

    @Test
    void verticalHudStandsAtTheLeftOrRightEdge() {
        config.setPosition(HudConfig.Position.LEFT);
        GuiGraphicsExtractor graphics = client.drawHud();
        // At LEFT the held item sits at (8, 52), the ten heart containers start at x 31, and the
        // level is drawn below them.
        assertEquals(List.of(8.0f, 52.0f), itemAt(graphics));
        assertEquals(10, Game.drawn(graphics, "sprite", "minecraft:hud/heart/container").size());
        assertEquals(31.0f, Game.drawn(graphics, "sprite", "minecraft:hud/heart/container").getFirst().x1());
        assertTrue(Game.shows(Game.within(graphics, 30, 148, 60, 158), "12", 100));

        config.setPosition(HudConfig.Position.RIGHT);
        graphics = client.drawHud();
        // RIGHT mirrors this: the item is at x 403, and the hearts start at 387.
        assertEquals(List.of(403.0f, 52.0f), itemAt(graphics));
        assertEquals(387.0f, Game.drawn(graphics, "sprite", "minecraft:hud/heart/container").getFirst().x1());
    }

    /**
     * Top-left corner of the first Iron Sword item drawn.
     */
    private List<Float> itemAt(GuiGraphicsExtractor graphics) {
        GuiGraphicsExtractor.Call item = Game.drawn(graphics, "item", "Iron Sword").getFirst();
        return List.of(item.x1(), item.y1());
    }
}
