// Stand-in for the game's biome: a type only.
package net.minecraft.world.level.biome;

public final class Biome {
}
