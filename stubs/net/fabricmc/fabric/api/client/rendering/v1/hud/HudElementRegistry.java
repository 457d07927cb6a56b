// Stand-in for Fabric API's HUD layer registry: the HUD's layers in drawing order, the vanilla ones first,
// each of those drawing its vanilla sprite (or the held item's name, or the level) at its vanilla place.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public record Layer(Identifier id, HudElement element) {
    }

    public static final List<Layer> LAYERS = new ArrayList<>();

    static {
        vanilla(VanillaHudElements.HOTBAR, "hud/hotbar", -91, 22, 182, 22);
        // Armor, air and mount health draw whenever a player exists; the game shows them only with
        // armor, underwater or riding.
        vanilla(VanillaHudElements.ARMOR_BAR, "hud/armor_full", -91, 49, 9, 9);
        vanilla(VanillaHudElements.HEALTH_BAR, "hud/heart/full", -91, 39, 9, 9);
        vanilla(VanillaHudElements.FOOD_BAR, "hud/food_full", 82, 39, 9, 9);
        vanilla(VanillaHudElements.AIR_BAR, "hud/air", 82, 49, 9, 9);
        vanilla(VanillaHudElements.MOUNT_HEALTH, "hud/heart/vehicle_full", 82, 39, 9, 9);
        vanilla(VanillaHudElements.INFO_BAR, "hud/experience_bar_background", -91, 29, 182, 5);
        LAYERS.add(new Layer(VanillaHudElements.EXPERIENCE_LEVEL, (graphics, delta) -> {
            Minecraft client = Minecraft.getInstance();
            if (client.player == null) return;
            // Drawn even at level 0, where the game draws no number.
            String level = Integer.toString(client.player.experienceLevel);
            graphics.text(client.font, level, (graphics.guiWidth() - client.font.width(level)) / 2, graphics.guiHeight() - 35, 0xFF80FF20, true);
        }));
        LAYERS.add(new Layer(VanillaHudElements.HELD_ITEM_TOOLTIP, (graphics, delta) -> {
            Minecraft client = Minecraft.getInstance();
            if (client.player == null) return;
            // Drawn every frame; the game shows the name only briefly after switching to a
            // non-empty slot.
            String name = client.player.getInventory().getItem(client.player.getInventory().getSelectedSlot()).name();
            graphics.text(client.font, name, (graphics.guiWidth() - client.font.width(name)) / 2, graphics.guiHeight() - 59, 0xFFFFFFFF, true);
        }));
    }

    private HudElementRegistry() {
    }

    private static void vanilla(Identifier id, String sprite, int x, int fromBottom, int width, int height) {
        LAYERS.add(new Layer(id, (graphics, delta) -> {
            if (Minecraft.getInstance().player == null) return;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite),
                    graphics.guiWidth() / 2 + x, graphics.guiHeight() - fromBottom, width, height);
        }));
    }

    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        int index = indexOf(id);
        LAYERS.set(index, new Layer(id, replacer.apply(LAYERS.get(index).element())));
    }

    public static void attachElementAfter(Identifier before, Identifier id, HudElement element) {
        LAYERS.add(indexOf(before) + 1, new Layer(id, element));
    }

    private static int indexOf(Identifier id) {
        for (int index = 0; index < LAYERS.size(); index++) {
            if (LAYERS.get(index).id().equals(id)) return index;
        }
        throw new IllegalArgumentException("No HUD layer " + id);
    }
}
