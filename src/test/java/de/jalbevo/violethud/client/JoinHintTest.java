/*
 * Runs three tests in a fixed order in one session whose config already records version 1.7.0 as
 * seen and has the join hint off. Each test builds on the chat and settings the one before left
 * behind, and rejoining is done by disconnect followed by enterWorld.
 */
package de.jalbevo.violethud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JoinHintTest {
    static Minecraft client;

    @BeforeAll
    static void load() throws Exception {
        client = Game.start("hint", "{\"lastSeenUpdate\": \"1.7.0\", \"showJoinHint\": false}");
        Main.enterWorld(client);
    }

    @Test
    @Order(1)
    void joinHintShowsOncePerSessionWithVersionKeyAndLinks() {
        // Nothing is posted, because the update was already seen and the hint is off.
        assertEquals(List.of(), Game.chat(client));

        FaibysVioletHudClient.config().setShowJoinHint(true);
        client.disconnect();
        Main.enterWorld(client);
        // Three lines: the version, a line naming the settings key, and a line of two links.
        assertEquals(List.of("Violet HUD 1.7.0 is active.", "Press key.keyboard.14 to open the HUD settings.",
                "[Open settings] [Don't show again]"), Game.chat(client));
        Component links = client.chat.getLast();
        // The whole line runs /violethud; its first sibling, the second link, runs the hidehint
        // subcommand.
        assertEquals(new ClickEvent.RunCommand("/violethud"), links.getStyle().clickEvent());
        assertEquals(new ClickEvent.RunCommand("/violethud hidehint"), links.getSiblings().getFirst().getStyle().clickEvent());

        client.disconnect();
        Main.enterWorld(client);
        // Rejoining in the same session does not post the hint a second time.
        assertEquals(3, client.chat.size());
    }

    @Test
    @Order(2)
    void hidehintSwitchesTheHintOffAndSaysSo() throws Exception {
        ClientCommands.run("/violethud hidehint");
        assertFalse(FaibysVioletHudClient.config().showJoinHint());
        // The change is written to the config file at once.
        assertTrue(Game.savedConfig().contains("\"showJoinHint\": false"));
        assertEquals("The join hint is off. Switch it on again in the HUD settings.", Game.chat(client).getLast());
    }

    @Test
    @Order(3)
    void settingsOpenByCommandOnTheNextTickAndByKey() throws Exception {
        ClientCommands.run("/violethud");
        // The command does not open the screen at once; settings open on the next tick.
        assertNull(client.screen);
        client.tick();
        assertInstanceOf(HudSettingsScreen.class, client.screen);

        client.setScreenAndShow(null);
        // The first registered mapping is the mod's settings key, as LoadAndUpdateTest checks.
        KeyMappingHelper.MAPPINGS.getFirst().press();
        client.tick();
        assertInstanceOf(HudSettingsScreen.class, client.screen);
    }
}
