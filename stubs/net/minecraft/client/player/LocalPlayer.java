// Stand-in for the client's player: fields the game sets; a system message goes to the chat.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;

public final class LocalPlayer extends Entity {
    public final ClientPacketListener connection;
    public int experienceLevel;
    public float experienceProgress;
    public float health = 20.0f;
    public int armor;
    public int air = 300;
    /**
     * A plain field here; the game works this out from the fluid at the player's eyes.
     */
    public boolean underWater;
    public Entity vehicle;
    public BlockPos position = new BlockPos(0, 64, 0);
    /**
     * A random id for each player here; the game's player takes its id from the signed-in profile.
     */
    private final UUID uuid = UUID.randomUUID();
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory();
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(ClientPacketListener connection) {
        this.connection = connection;
    }

    public UUID getUUID() {
        return uuid;
    }

    public float getHealth() {
        return health;
    }

    public int getArmorValue() {
        return armor;
    }

    public int getAirSupply() {
        return air;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public boolean isUnderWater() {
        return underWater;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public StatsCounter getStats() {
        return stats;
    }

    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().chat.add(message);
    }
}
