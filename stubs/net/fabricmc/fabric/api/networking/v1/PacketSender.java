// Stand-in for Fabric API's packet sender: a type the join event hands on.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
