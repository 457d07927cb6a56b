// Stand-in for the game's network packet: a type only.
package net.minecraft.network.protocol;

public interface Packet {
}
