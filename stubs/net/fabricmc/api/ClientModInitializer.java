// Stand-in for Fabric Loader's client entrypoint: the game calls it once at start.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
