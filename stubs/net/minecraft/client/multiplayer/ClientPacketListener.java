// Stand-in for the client's connection: keeps the packets sent and the player list, and handles the
// server's statistics answer.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAwardStatsPacket;

public class ClientPacketListener {
    public final List<Packet> sent = new ArrayList<>();
    public final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

    public void send(Packet packet) {
        sent.add(packet);
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return players.get(id);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return players.values();
    }

    // The game's handling of the answer: the values go into the player's statistics.
    public void handleAwardStats(ClientboundAwardStatsPacket packet) {
        packet.stats().object2IntEntrySet().forEach(entry ->
                Minecraft.getInstance().player.getStats().setValue(entry.getKey(), entry.getIntValue()));
    }
}
