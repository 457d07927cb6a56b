// Stand-in for the game's registry key: the id of a registered thing.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
