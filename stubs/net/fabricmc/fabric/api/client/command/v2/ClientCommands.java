// Stand-in for Fabric API's client commands: the client's dispatcher, where chat input that starts with '/' runs.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class ClientCommands {
    public static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    private ClientCommands() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    // Host side: a chat line such as "/violethud hidehint" typed by the player.
    public static int run(String chatLine) throws CommandSyntaxException {
        return DISPATCHER.execute(chatLine.substring(1), new FabricClientCommandSource());
    }
}
