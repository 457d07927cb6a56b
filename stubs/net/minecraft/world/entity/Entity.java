// Stand-in for the game's entity: a type only, such as the vehicle a player rides.
package net.minecraft.world.entity;

public class Entity {
}
