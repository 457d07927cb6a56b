/*
 * Enumerates the HUD colour themes. Each constant carries ARGB colours for the panel, the edges
 * and the text, plus a map that redirects vanilla sprite ids to the theme's own textures. The
 * static block fills that map for the eight selectable themes. GREEN and VANILLA keep empty maps,
 * so sprite returns its input unchanged for them. Labels and the status line come from HudText
 * under "theme." plus the key. The outline and trail methods derive additional colours per theme
 * from switch cases and heat-based formulas.
 */
package de.jalbevo.violethud.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public enum HudTheme {
    /**
     * The arguments are the key, the availability flag, then panel, low edge, high edge, low text
     * and high text as ARGB values.
     */
    VIOLET("violet", true, 0xFF07030C, 0xFF9C18D3, 0xFFF05BFF, 0xFFE055FF, 0xFFFFD7FF),
    BLACK("black", true, 0xFF000000, 0xFF161616, 0xFF747474, 0xFFB8B8B8, 0xFFF0F0F0),
    WHITE("white", true, 0xFF090909, 0xFFA6A6A6, 0xFFFFFFFF, 0xFFD8D8D8, 0xFFFFFFFF),
    ORANGE("orange", true, 0xFF080300, 0xFFB84600, 0xFFFF8618, 0xFFFF963A, 0xFFFFD9AD),
    BLUE("blue", true, 0xFF010712, 0xFF075AAE, 0xFF2D9DFF, 0xFF62B9FF, 0xFFD5EDFF),
    RED("red", true, 0xFF0D0103, 0xFF9E0B21, 0xFFFF203C, 0xFFFF5267, 0xFFFFD1D7),
    GOLD("gold", true, 0xFF0B0800, 0xFF9D7100, 0xFFFFC515, 0xFFFFD94F, 0xFFFFF0A3),
    FROST("frost", true, 0xFF020B13, 0xFF287D9D, 0xFFB9F5FF, 0xFF8EDCEC, 0xFFF1FDFF),
    GREEN("green", false, 0xFF010B03, 0xFF087D22, 0xFF24F34A, 0xFF5BFF72, 0xFFD4FFDA),
    VANILLA("vanilla", false, 0, 0, 0, 0, 0);

    /**
     * The key names both the translation entry "theme.<key>" and the texture folder
     * "themes/<key>".
     */
    public final String key;
    private final boolean available;
    public final int panel;
    public final int edgeLow;
    public final int edgeHigh;
    public final int textLow;
    public final int textHigh;
    /**
     * The map is filled only by the static block at class initialisation and only read afterwards.
     */
    private final Map<Identifier, Identifier> replacements = new HashMap<>();

    HudTheme(String key, boolean available, int panel, int edgeLow, int edgeHigh, int textLow, int textHigh) {
        this.key = key;
        this.available = available;
        this.panel = panel;
        this.edgeLow = edgeLow;
        this.edgeHigh = edgeHigh;
        this.textLow = textLow;
        this.textHigh = textHigh;
    }

    public boolean available() {
        return this.available;
    }

    public String label(HudLanguage language) {
        return HudText.get(language, "theme." + key);
    }

    public String status(HudLanguage language) {
        // Only VIOLET reports a status; every other theme returns an empty string.
        return this == VIOLET ? HudText.get(language, "theme.default") : "";
    }

    public Identifier sprite(Identifier original) {
        // Ids without a replacement are returned unchanged.
        return this.replacements.getOrDefault(original, original);
    }

    public int panelWithAlpha(int alpha) {
        // Keeps the panel's RGB and swaps in the given alpha, which is expected to be in 0..255.
        // Example: alpha 0x80 with VIOLET gives 0x8007030C.
        return (alpha << 24) | (this.panel & 0x00FFFFFF);
    }

    public int outline() {
        // BLACK, GREEN and VANILLA fall through to the default opaque black.
        return switch (this) {
            case VIOLET -> 0xFF1B0325;
            case WHITE -> 0xFF101010;
            case ORANGE -> 0xFF271000;
            case BLUE -> 0xFF00172D;
            case RED -> 0xFF2B0008;
            case GOLD -> 0xFF2A1C00;
            case FROST -> 0xFF001923;
            default -> 0xFF000000;
        };
    }

    /**
     * Heat is expected in 0..1, where alpha runs from 30 up to 255 and every channel stays within
     * 0..255. Example: VIOLET at heat 1 gives alpha 255 with red 245, green 168 and blue 255.
     */
    public int trail(double heat) {
        if (this == VIOLET)
            return color((int) (30 + heat * 225), (int) (140 + heat * 105), (int) (31 + heat * 137), 255);
        if (this == ORANGE)
            return color((int) (30 + heat * 225), (int) (143 + heat * 112), (int) (53 + heat * 120), (int) (15 + heat * 77));
        if (this == BLUE)
            return color((int) (30 + heat * 225), (int) (18 + heat * 54), (int) (70 + heat * 100), (int) (135 + heat * 120));
        if (this == RED)
            return color((int) (30 + heat * 225), (int) (125 + heat * 130), (int) (20 + heat * 55), (int) (38 + heat * 55));
        if (this == GOLD)
            return color((int) (30 + heat * 225), 255, (int) (150 + heat * 75), (int) (5 + heat * 30));
        if (this == FROST)
            return color((int) (35 + heat * 220), (int) (70 + heat * 175), (int) (155 + heat * 100), 255);
        // Themes without their own branch get a grey trail: brighter greys for WHITE, darker for
        // the rest. Example: heat 0.5 gives 160 for WHITE and 85 for the others.
        int base = (int) (this == WHITE ? 120 + heat * 80 : 35 + heat * 100);
        return color((int) (30 + heat * 225), base, base, base);
    }

    private static int color(int alpha, int red, int green, int blue) {
        // Takes alpha first and packs the four bytes as ARGB, so callers must pass the channels in
        // that order.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * These are the vanilla sprite paths that get redirected; each one needs a texture in every
     * selectable theme's folder.
     */
    private static final Set<String> SPRITES = Set.of(
            "hud/armor_empty", "hud/armor_full", "hud/armor_half", "hud/air", "hud/air_bursting", "hud/air_empty",
            "hud/experience_bar_background", "hud/experience_bar_progress", "hud/food_empty_hunger", "hud/food_empty",
            "hud/food_full_hunger", "hud/food_full", "hud/food_half_hunger", "hud/food_half",
            "hud/hotbar_offhand_left", "hud/hotbar_offhand_right", "hud/hotbar_selection", "hud/hotbar",
            "hud/heart/absorbing_full_blinking", "hud/heart/absorbing_full", "hud/heart/absorbing_half_blinking", "hud/heart/absorbing_half",
            "hud/heart/absorbing_hardcore_full_blinking", "hud/heart/absorbing_hardcore_full", "hud/heart/absorbing_hardcore_half_blinking", "hud/heart/absorbing_hardcore_half",
            "hud/heart/container_blinking", "hud/heart/container_hardcore_blinking", "hud/heart/container_hardcore", "hud/heart/container",
            "hud/heart/frozen_full_blinking", "hud/heart/frozen_full", "hud/heart/frozen_half_blinking", "hud/heart/frozen_half",
            "hud/heart/frozen_hardcore_full_blinking", "hud/heart/frozen_hardcore_full", "hud/heart/frozen_hardcore_half_blinking", "hud/heart/frozen_hardcore_half",
            "hud/heart/full_blinking", "hud/heart/full", "hud/heart/half_blinking", "hud/heart/half",
            "hud/heart/hardcore_full_blinking", "hud/heart/hardcore_full", "hud/heart/hardcore_half_blinking", "hud/heart/hardcore_half",
            "hud/heart/poisoned_full_blinking", "hud/heart/poisoned_full", "hud/heart/poisoned_half_blinking", "hud/heart/poisoned_half",
            "hud/heart/poisoned_hardcore_full_blinking", "hud/heart/poisoned_hardcore_full", "hud/heart/poisoned_hardcore_half_blinking", "hud/heart/poisoned_hardcore_half",
            "hud/heart/vehicle_container", "hud/heart/vehicle_full", "hud/heart/vehicle_half",
            "hud/heart/withered_full_blinking", "hud/heart/withered_full", "hud/heart/withered_half_blinking", "hud/heart/withered_half",
            "hud/heart/withered_hardcore_full_blinking", "hud/heart/withered_hardcore_full", "hud/heart/withered_hardcore_half_blinking", "hud/heart/withered_hardcore_half");

    // each available theme redirects the vanilla HUD sprites to its own textures
    static {
        // This list has to match the selectable themes. Example: for VIOLET, minecraft:hud/hotbar
        // maps to faibys_violet_hud:themes/violet/hud/hotbar.
        for (HudTheme theme : new HudTheme[]{VIOLET, BLACK, WHITE, ORANGE, BLUE, RED, GOLD, FROST})
            for (String path : SPRITES)
                theme.replacements.put(Identifier.withDefaultNamespace(path),
                        Identifier.fromNamespaceAndPath("faibys_violet_hud", "themes/" + theme.key + "/" + path));
    }
}
