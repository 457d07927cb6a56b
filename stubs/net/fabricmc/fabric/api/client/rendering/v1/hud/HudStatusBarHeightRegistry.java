// Stand-in for Fabric API's status bar heights: keeps the height each left-side status bar reports.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

public final class HudStatusBarHeightRegistry {
    public static final Map<Identifier, ToIntFunction<LocalPlayer>> LEFT = new HashMap<>();

    private HudStatusBarHeightRegistry() {
    }

    public static void addLeft(Identifier id, ToIntFunction<LocalPlayer> height) {
        LEFT.put(id, height);
    }
}
