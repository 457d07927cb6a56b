// Stand-in for an entry of the player list: the latency the server reports.
package net.minecraft.client.multiplayer;

public final class PlayerInfo {
    public int latency;

    public PlayerInfo(int latency) {
        this.latency = latency;
    }

    public int getLatency() {
        return latency;
    }
}
