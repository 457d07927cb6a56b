// Stand-in for Fabric API's client command source: the source a client command runs with.
package net.fabricmc.fabric.api.client.command.v2;

public final class FabricClientCommandSource {
}
