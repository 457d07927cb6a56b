// Stand-in for the game's start: loads the mods from their fabric.mod.json as Fabric does, puts a
// survival player into a singleplayer world, plays each argument as one thing the player does (with a
// tick after each), then prints the chat, the open screen and one HUD frame.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private Main() {
    }

    /**
     * Unlike the game's entry point, the arguments here are actions to play, not launch options,
     * and no window opens.
     */
    public static void main(String[] args) throws Exception {
        Minecraft client = start(Path.of("run"));
        enterWorld(client);
        for (String action : args) {
            act(client, action);
            client.tick();
        }
        System.out.println("== Chat");
        client.chat.forEach(line -> System.out.println(line.getString() + clickCommands(line)));
        System.out.println("== Screen");
        if (client.screen != null) {
            System.out.println(client.screen.getTitle().getString());
            for (AbstractWidget widget : client.screen.widgets) {
                System.out.println("  " + (widget.active ? "" : "(inactive) ") + widget.getMessage().getString());
            }
        }
        System.out.println("== HUD");
        client.drawHud().calls.forEach(System.out::println);
    }

    // Loads the mods, creates and starts their client entrypoints, then registers the client commands.
    public static Minecraft start(Path gameDir) throws Exception {
        for (ClientModInitializer mod : FabricLoader.getInstance().load(gameDir)) mod.onInitializeClient();
        // Here the commands are registered once at start; Fabric fires this event when the client
        // joins a world and receives its command tree.
        ClientCommandRegistrationCallback.EVENT.invoker().register(ClientCommands.DISPATCHER, new CommandBuildContext());
        return Minecraft.getInstance();
    }

    // A survival player, hurt, hungry, armoured, short of air, with some XP and items, in a singleplayer world.
    public static void enterWorld(Minecraft client) {
        ClientPacketListener connection = new ClientPacketListener();
        LocalPlayer player = new LocalPlayer(connection);
        player.health = 15.0f;
        player.getFoodData().foodLevel = 17;
        player.armor = 7;
        player.air = 150;
        player.experienceLevel = 12;
        player.experienceProgress = 0.4f;
        player.getInventory().items[0] = new ItemStack("Iron Sword", 1);
        player.getInventory().items[1] = new ItemStack("Bread", 12);
        connection.players.put(player.getUUID(), new PlayerInfo(0));
        client.player = player;
        client.gameMode = new MultiPlayerGameMode();
        client.level = new ClientLevel();
        client.level.biome = new ResourceKey<>(Identifier.withDefaultNamespace("plains"));
        client.singleplayer = true;
        client.join();
        client.tick();
    }

    // One thing the player does: a chat command, the mods' key, a button, typing, or more ticks.
    public static void act(Minecraft client, String action) throws Exception {
        if (action.startsWith("/")) {
            ClientCommands.run(action);
        } else if (action.equals("key")) {
            KeyMappingHelper.MAPPINGS.forEach(KeyMapping::press);
        } else if (action.startsWith("click:")) {
            client.screen.widgets.stream()
                    .filter(widget -> widget.getMessage().getString().contains(action.substring(6)))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("No button: " + action)).press();
        } else if (action.startsWith("type:")) {
            client.screen.widgets.stream().filter(EditBox.class::isInstance).map(EditBox.class::cast)
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("No edit box")).insertText(action.substring(5));
        } else if (action.startsWith("tick:")) {
            for (int tick = Integer.parseInt(action.substring(5)); tick > 0; tick--) client.tick();
        } else {
            throw new IllegalArgumentException("Unknown action: " + action);
        }
    }

    private static String clickCommands(Component line) {
        StringBuilder commands = new StringBuilder();
        if (line.getStyle().clickEvent() instanceof ClickEvent.RunCommand(String command)) commands.append(" [runs ").append(command).append(']');
        line.getSiblings().forEach(sibling -> commands.append(clickCommands(sibling)));
        return commands.toString();
    }
}
