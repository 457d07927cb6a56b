// Stand-in for the game's food data: the food level the game sets.
package net.minecraft.world.food;

public final class FoodData {
    /**
     * Public here, unlike the game's private field.
     */
    public int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }
}
