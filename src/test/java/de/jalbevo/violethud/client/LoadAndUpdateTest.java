/*
 * Starts a session with no config file, so no seen update is recorded. Checks the key, command and
 * HUD layers the mod registers, and the update notice that appears on the first join only.
 */
package de.jalbevo.violethud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadAndUpdateTest {
    static Minecraft client;

    @BeforeAll
    static void load() throws Exception {
        client = Game.start("load", null);
    }

    @Test
    void loadRegistersKeyCommandAndHudLayersInOrder() throws Exception {
        KeyMapping key = KeyMappingHelper.MAPPINGS.getFirst();
        assertEquals("key.faibys_violet_hud.settings", key.getName());
        // The key belongs to the mod's own category rather than a vanilla one.
        assertEquals(Identifier.fromNamespaceAndPath("faibys_violet_hud", "main"), key.getCategory().id());

        assertEquals(1, ClientCommands.run("/violethud"));

        List<String> layers = HudElementRegistry.LAYERS.stream().map(layer -> layer.id().toString()).toList();
        int hotbar = layers.indexOf("minecraft:hotbar");
        // The mod's six layers must follow the vanilla hotbar layer directly, in this order.
        assertEquals(List.of("faibys_violet_hud:hotbar_energy", "faibys_violet_hud:frost_effects",
                "faibys_violet_hud:info_fields", "faibys_violet_hud:slot_three",
                "faibys_violet_hud:vital_effects", "faibys_violet_hud:vertical_hud"), layers.subList(hotbar + 1, hotbar + 7));
    }

    @Test
    void updateNoticeComesOnceInsteadOfTheHintAndIsSaved() throws Exception {
        Main.enterWorld(client);
        List<String> chat = Game.chat(client);
        // The first join posts three lines led by a 1.7.0 notice in place of the hint, leaves the
        // hint setting on and saves the version as seen.
        assertEquals(3, chat.size(), chat.toString());
        assertTrue(chat.getFirst().contains("1.7.0"));
        assertTrue(FaibysVioletHudClient.config().showJoinHint());
        assertTrue(Game.savedConfig().contains("\"lastSeenUpdate\": \"1.7.0\""));

        client.disconnect();
        Main.enterWorld(client);
        client.tick();
        // After rejoining and a tick, no new line appears.
        assertEquals(3, client.chat.size());
    }
}
