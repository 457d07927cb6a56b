// Stand-in for the game's frame timing: a type the HUD layers are handed.
package net.minecraft.client;

public final class DeltaTracker {
}
