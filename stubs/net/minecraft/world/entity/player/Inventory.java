// Stand-in for the game's inventory: the hotbar slots and the selected one.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() {
        return selected;
    }

    /**
     * Armor and offhand slots are absent here, unlike the game's inventory.
     */
    public ItemStack getItem(int slot) {
        return items[slot];
    }
}
