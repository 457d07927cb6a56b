/*
 * Tracks per-server live statistics for the HUD under a key that names the current world or
 * server. The client calls tick each game tick: it re-resolves the key, copies the player's
 * latency, credits one playtime second every 20 ticks and saves the shared config every 1200
 * ticks. The accept method merges deaths, kills and playtime from a stats packet into that config
 * under the same key, which is also the key the getters read back. The joined method resets the
 * counters for a new session, and disconnected saves and clears the ping.
 */
package de.jalbevo.violethud.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.protocol.game.ClientboundAwardStatsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;

public final class HudLiveStats {
    /**
     * Holds this default until joined or tick resolves the real key.
     */
    private static String serverKey = "singleplayer";
    private static int tick;
    private static int saveTick;
    /**
     * A value of -1 means no latency is known yet, and ping() passes it on unchanged, both before
     * the first reading and after a disconnect.
     */
    private static int ping = -1;

    private HudLiveStats() {
    }

    public static void joined(Minecraft client) {
        serverKey = resolveServerKey(client);
        tick = 0;
        saveTick = 0;
        ping = -1;
    }

    public static void tick(Minecraft client) {
        if (client.player == null) {
            return;
        }
        // Resolving the key on every tick lets it follow a server switch even if joined was never
        // called.
        serverKey = resolveServerKey(client);

        PlayerInfo info = client.player.connection.getPlayerInfo(client.player.getUUID());
        // Negative latencies are skipped, so the last good reading stays in place.
        if (info != null && info.getLatency() >= 0) {
            ping = info.getLatency();
        }
        // one playtime second per 20 ticks
        tick++;
        if (tick >= 20) {
            tick = 0;
            FaibysVioletHudClient.config().addServerPlaytimeSecond(serverKey);
        }
        // save once per minute
        saveTick++;
        if (saveTick >= 20 * 60) {
            saveTick = 0;
            FaibysVioletHudClient.config().save();
        }
    }

    public static void disconnected() {
        FaibysVioletHudClient.config().save();
        ping = -1;
    }

    public static void accept(ClientboundAwardStatsPacket packet) {
        int deaths = value(packet, Stats.DEATHS);
        int kills = value(packet, Stats.PLAYER_KILLS) + value(packet, Stats.MOB_KILLS);
        // the play time stat is counted in ticks
        long playtimeSeconds = Math.max(0, value(packet, Stats.PLAY_TIME)) / 20L;
        HudConfig config = FaibysVioletHudClient.config();
        config.mergeServerStats(serverKey, deaths, kills);
        config.mergeServerPlaytime(serverKey, playtimeSeconds);
    }

    private static int value(ClientboundAwardStatsPacket packet, Identifier key) {
        Stat<?> stat = Stats.CUSTOM.get(key);
        // Negative stat counts are clamped to 0 before they are merged.
        return Math.max(0, packet.stats().getInt(stat));
    }

    public static int deaths() {
        return FaibysVioletHudClient.config().serverDeaths(serverKey);
    }

    public static int kills() {
        return FaibysVioletHudClient.config().serverKills(serverKey);
    }

    public static long playtimeSeconds() {
        return FaibysVioletHudClient.config().serverPlaytimeSeconds(serverKey);
    }

    public static int ping() {
        return ping;
    }

    /**
     * A singleplayer world always maps to one shared key, a server maps to "server:" plus its
     * address, and a blank or absent address falls back to "multiplayer".
     */
    private static String resolveServerKey(Minecraft client) {
        if (client.hasSingleplayerServer()) {
            return "singleplayer";
        }
        ServerData server = client.getCurrentServer();
        return server != null && server.ip != null && !server.ip.isBlank()
                ? "server:" + server.ip
                : "multiplayer";
    }
}
