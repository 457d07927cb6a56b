// Stand-in for the game's item stack: an item's name and count.
package net.minecraft.world.item;

public record ItemStack(String name, int count) {
    public static final ItemStack EMPTY = new ItemStack("", 0);

    /**
     * Checks count only, while the game also treats air as empty.
     */
    public boolean isEmpty() {
        return count <= 0;
    }
}
