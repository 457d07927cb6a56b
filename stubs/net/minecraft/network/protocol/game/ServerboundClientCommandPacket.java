// Stand-in for the packet with which the client asks the server for its statistics.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundClientCommandPacket(Action action) implements Packet {
    public enum Action {
        REQUEST_STATS
    }
}
