/*
 * Checks that the mod's mixin config can be found and its classes loaded, and how HudLiveStats
 * reacts across ticks: stats requests, ping, playtime, autosaving, merged awards and leaving the
 * world. That second test runs as one sequence on the same connection, so each step depends on the
 * state the one before left. The last test feeds vanilla sprite ids through the theme-sprite
 * handler.
 */
package de.jalbevo.violethud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.jalbevo.violethud.mixin.ClientPacketListenerMixin;
import de.jalbevo.violethud.mixin.GuiGraphicsExtractorMixin;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundAwardStatsPacket;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The stand-in game applies no Mixins, so these tests call each Mixin's handler where the game
 * would: after handling the statistics answer, and for each sprite drawn.
 */
class MixinJobsTest {
    static Minecraft client;
    final HudConfig config = FaibysVioletHudClient.config();

    @BeforeAll
    static void load() throws Exception {
        client = Game.startInWorld("mixins");
    }

    private long requests(ClientPacketListener connection) {
        // Counts the stats-request packets sent, matching them by packet equality.
        return connection.sent.stream().filter(packet -> packet.equals(
                new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.REQUEST_STATS))).count();
    }

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) client.tick();
    }

    /**
     * Builds an awards packet with the four stats, lets the game handle it, then calls the mixin
     * handler by reflection; the handler does not use its CallbackInfo, so null is passed.
     */
    private void award(int deaths, int playerKills, int mobKills, int playTime) throws Exception {
        ClientboundAwardStatsPacket packet = new ClientboundAwardStatsPacket(new Object2IntOpenHashMap<>(Map.<Stat<?>, Integer>of(
                Stats.CUSTOM.get(Stats.DEATHS), deaths, Stats.CUSTOM.get(Stats.PLAYER_KILLS), playerKills,
                Stats.CUSTOM.get(Stats.MOB_KILLS), mobKills, Stats.CUSTOM.get(Stats.PLAY_TIME), playTime)));
        client.player.connection.handleAwardStats(packet);
        Method handler = ClientPacketListenerMixin.class.getDeclaredMethod("faibysVioletHud$acceptStats",
                ClientboundAwardStatsPacket.class, CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new ClientPacketListenerMixin(), packet, null);
    }

    @Test
    void mixinConfigNamedByTheModListsItsMixins() throws Exception {
        JsonObject mod = JsonParser.parseString(new String(MixinJobsTest.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // fabric.mod.json names the mixin config, and each class listed under client must load by
        // package plus name.
        String name = mod.getAsJsonArray("mixins").get(0).getAsString();
        JsonObject mixins = JsonParser.parseString(new String(MixinJobsTest.class.getResourceAsStream("/" + name).readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement mixin : mixins.getAsJsonArray("client")) {
            assertNotNull(Class.forName(mixins.get("package").getAsString() + "." + mixin.getAsString()));
        }
    }

    @Test
    void liveStatsFollowPingPlaytimeRequestsAwardsAndLeaving() throws Exception {
        ClientPacketListener connection = client.player.connection;
        // Joining sent one request, and 200 ticks without a stat field send no more.
        assertEquals(1, requests(connection));
        tick(200);
        assertEquals(1, requests(connection));

        connection.players.get(client.player.getUUID()).latency = 42;
        long playtime = HudLiveStats.playtimeSeconds();
        // 20 ticks count as one second of playtime, and the new latency becomes the ping.
        tick(20);
        assertEquals(42, HudLiveStats.ping());
        assertEquals(playtime + 1, HudLiveStats.playtimeSeconds());
        connection.players.get(client.player.getUUID()).latency = -1;
        client.tick();
        // A latency of -1 is ignored, and the last ping is kept.
        assertEquals(42, HudLiveStats.ping());

        config.setLeftInfoMode(HudConfig.InfoMode.KILLS_DEATHS);
        tick(100);
        // Once the left field shows kills and deaths, a new request goes out within 100 ticks.
        assertEquals(2, requests(connection));

        Files.deleteIfExists(Game.configFile());
        // The deleted file is written again within 1200 ticks.
        tick(1200);
        assertTrue(Files.exists(Game.configFile()));

        award(3, 2, 5, 20 * 7200);
        // Kills add player and mob kills, 2 + 5 = 7, and 144000 ticks of play time become 7200 s
        // at 20 ticks per second.
        assertEquals(3, HudLiveStats.deaths());
        assertEquals(7, HudLiveStats.kills());
        assertEquals(7200, HudLiveStats.playtimeSeconds());
        // Lower values in a later award leave all three stats unchanged.
        award(1, 0, 0, 20);
        assertEquals(3, HudLiveStats.deaths());
        assertEquals(7, HudLiveStats.kills());
        assertEquals(7200, HudLiveStats.playtimeSeconds());

        Files.delete(Game.configFile());
        client.disconnect();
        // Leaving the world saves the file and resets the ping to -1.
        assertTrue(Files.exists(Game.configFile()));
        assertEquals(-1, HudLiveStats.ping());
    }

    @Test
    void themeSpritesReplaceTheVanillaHudSprites() throws Exception {
        Method handler = GuiGraphicsExtractorMixin.class.getDeclaredMethod("faibysVioletHud$themeSprite", Identifier.class);
        handler.setAccessible(true);
        GuiGraphicsExtractorMixin mixin = new GuiGraphicsExtractorMixin();
        config.setTheme(HudTheme.BLUE);
        // Sprites the theme covers move into the mod's namespace under themes/<key>/; others, such
        // as the crosshair, pass through as given.
        assertEquals(Identifier.fromNamespaceAndPath("faibys_violet_hud", "themes/blue/hud/heart/full"),
                handler.invoke(mixin, Identifier.withDefaultNamespace("hud/heart/full")));
        assertEquals(Identifier.withDefaultNamespace("hud/crosshair"), handler.invoke(mixin, Identifier.withDefaultNamespace("hud/crosshair")));
    }
}
