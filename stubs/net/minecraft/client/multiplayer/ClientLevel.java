// Stand-in for the client's world: its clock and the biome the game sets.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class ClientLevel {
    public long clockTime;
    public ResourceKey<Biome> biome;

    public long getDefaultClockTime() {
        return clockTime;
    }

    /**
     * The position is ignored: every block has the same biome.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(biome);
    }
}
