// Stand-in for the client's game mode: what the current mode allows.
package net.minecraft.client.multiplayer;

public final class MultiPlayerGameMode {
    public enum Type { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }

    public Type type = Type.SURVIVAL;

    public boolean canHurtPlayer() {
        return type == Type.SURVIVAL || type == Type.ADVENTURE;
    }

    public boolean hasExperience() {
        return canHurtPlayer();
    }

    public boolean isSpectator() {
        return type == Type.SPECTATOR;
    }
}
