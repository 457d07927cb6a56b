/*
 * Client-side Fabric HUD mod that restyles the Minecraft in-game HUD. Setup registers a settings
 * key, a `/violethud` command, tick and connection callbacks, and a set of HUD elements. The tick
 * callback records health and food changes as wall-clock deadlines in static fields, and the
 * render code reads those deadlines to animate hearts and food. Every replaced vanilla element and
 * most added layers are wrapped by `scaled`, which draws nothing in a vertical position. In that
 * case `extractVerticalHud` draws a single side panel instead. All text and colours come from the
 * single `HudConfig` loaded when the class initialises.
 */
package de.jalbevo.violethud.client;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudStatusBarHeightRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/**
 * Holds only static state and static helpers; the instance exists only so Fabric can call
 * `onInitializeClient` once at client start.
 */
public final class FaibysVioletHudClient implements ClientModInitializer {
    public static final String MOD_ID = "faibys_violet_hud";

    /**
     * Vanilla sprite identifiers, drawn directly with blitSprite so the mod can place armor, air,
     * heart and food icons wherever its own layout needs them.
     */
    private static final Identifier ARMOR_EMPTY = Identifier.withDefaultNamespace("hud/armor_empty");
    private static final Identifier ARMOR_HALF = Identifier.withDefaultNamespace("hud/armor_half");
    private static final Identifier ARMOR_FULL = Identifier.withDefaultNamespace("hud/armor_full");
    private static final Identifier AIR_EMPTY = Identifier.withDefaultNamespace("hud/air_empty");
    private static final Identifier AIR_FULL = Identifier.withDefaultNamespace("hud/air");
    private static final Identifier AIR_BURSTING = Identifier.withDefaultNamespace("hud/air_bursting");
    /**
     * Layer ids for the mod's own HUD elements; each is also the anchor that the next layer is
     * attached after, so renaming one means changing that chain too.
     */
    private static final Identifier HOTBAR_ENERGY_LAYER =
            Identifier.fromNamespaceAndPath(MOD_ID, "hotbar_energy");
    private static final Identifier INFO_FIELDS_LAYER =
            Identifier.fromNamespaceAndPath(MOD_ID, "info_fields");
    private static final Identifier FROST_EFFECTS_LAYER =
            Identifier.fromNamespaceAndPath(MOD_ID, "frost_effects");
    private static final Identifier FROST_SNOWFLAKE =
            Identifier.fromNamespaceAndPath(MOD_ID, "frost_snowflake");
    private static final Identifier SLOT_THREE_LAYER =
            Identifier.fromNamespaceAndPath(MOD_ID, "slot_three");
    private static final Identifier VITAL_EFFECTS_LAYER =
            Identifier.fromNamespaceAndPath(MOD_ID, "vital_effects");
    private static final Identifier VERTICAL_HUD_LAYER =
            Identifier.fromNamespaceAndPath(MOD_ID, "vertical_hud");
    private static final Identifier HEART_CONTAINER =
            Identifier.withDefaultNamespace("hud/heart/container");
    private static final Identifier HEART_FULL = Identifier.withDefaultNamespace("hud/heart/full");
    private static final Identifier HEART_HALF = Identifier.withDefaultNamespace("hud/heart/half");
    private static final Identifier FOOD_EMPTY = Identifier.withDefaultNamespace("hud/food_empty");
    private static final Identifier FOOD_FULL = Identifier.withDefaultNamespace("hud/food_full");
    private static final Identifier FOOD_HALF = Identifier.withDefaultNamespace("hud/food_half");
    /**
     * Fixed 24-hour clock pattern used by the TIME and TIME_FPS info modes regardless of language;
     * the date pattern, by contrast, comes from HudText per language.
     */
    private static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("HH:mm");
    /**
     * Taken from the first update-log entry when the class loads, so the log must be non-empty or
     * `getFirst` throws and the class fails to initialise.
     */
    private static final String UPDATE_VERSION = HudUpdateLog.ENTRIES.getFirst().version();
    private static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MOD_ID, "main"));
    /**
     * Hotbar width and height in GUI pixels, used to centre the energy trail and to lay out its
     * border path.
     */
    private static final int HOTBAR_WIDTH = 182;
    private static final int HOTBAR_HEIGHT = 22;
    /**
     * Icons are 9 px wide but placed every 8 px, so neighbouring icons overlap by one pixel and
     * ten of them span 81 px.
     */
    private static final int ARMOR_ICON_SIZE = 9;
    private static final int ARMOR_ICON_STEP = 8;

    /**
     * Loaded once at class initialisation and shared by the tick handler, the command handlers and
     * every render callback.
     */
    private static final HudConfig CONFIG = HudConfig.load();
    private static KeyMapping settingsKey;
    /**
     * Stays true for the rest of the session once a hint or update notice has been shown, so later
     * joins do not repeat the hint; the two pending flags defer the chat messages until a player
     * exists.
     */
    private static boolean joinHintShown;
    private static boolean pendingJoinHint;
    private static boolean pendingUpdateNotice;
    /**
     * Counts ticks between statistics requests while statistics are displayed; the join handler
     * presets it so the first periodic request comes soon after joining.
     */
    private static int statsRefreshTicks;
    /**
     * A value of -1 means there is no earlier sample, so the first tick after (re)spawning or
     * joining only records a baseline and starts no effect.
     */
    private static float previousHealth = -1.0f;
    private static int previousFood = -1;
    /**
     * Deadlines in epoch milliseconds; an effect is drawn while the current time is below its
     * deadline, so no reset is needed when it expires.
     */
    private static long damageEffectUntil;
    private static long healEffectUntil;
    private static long foodEffectUntil;
    /**
     * Health just before the latest drop, read by the damage animation to know which hearts were
     * just lost.
     */
    private static float healthBeforeDamage;

    /**
     * Registers everything the mod needs. The order of the `attachElementAfter` calls fixes the
     * draw order of the mod's layers, because each one anchors on the layer registered just before
     * it.
     */
    @Override
    public void onInitializeClient() {
        settingsKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.faibys_violet_hud.settings",
                14,
                KEY_CATEGORY
        ));
        // Runs at the end of every client tick. Live stats are updated first, then vital changes,
        // then queued key presses are drained one by one with `consumeClick`, then any pending
        // chat notice is sent.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            HudLiveStats.tick(client);
            trackVitalChanges(client);
            while (settingsKey.consumeClick()) openSettings(client);
            // The update notice wins over the join hint: it clears the pending hint and marks the
            // hint as shown, so at most one of the two messages appears per join.
            if (pendingUpdateNotice && client.player != null) {
                pendingUpdateNotice = false;
                pendingJoinHint = false;
                joinHintShown = true;
                showUpdateNotice(client);
            } else if (pendingJoinHint && client.player != null) {
                pendingJoinHint = false;
                joinHintShown = true;
                showJoinHint(client);
            }
            // Short-circuit order matters. The counter only advances while a player exists and a
            // statistics mode is shown, and a request goes out every 100 ticks.
            if (client.player != null && usesStatistics() && ++statsRefreshTicks >= 100) {
                statsRefreshTicks = 0;
                requestStatistics(client.player.connection);
            }
        });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Presetting the counter to 80 makes the first periodic request 20 ticks after join,
            // on top of the immediate request sent just below.
            statsRefreshTicks = 80;
            HudLiveStats.joined(client);
            requestStatistics(handler);
            // Both notices only set flags here, because the tick handler sends them once
            // `client.player` is non-null.
            if (CONFIG.shouldShowUpdate(UPDATE_VERSION)) pendingUpdateNotice = true;
            if (!joinHintShown && CONFIG.showJoinHint()) pendingJoinHint = true;
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                HudLiveStats.disconnected());

        // Registers `/violethud`, which opens the settings screen, and `/violethud hidehint`,
        // which turns off the join hint; both return 1 as the success count.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) ->
                dispatcher.register(ClientCommands.literal("violethud")
                        .executes(context -> {
                            Minecraft client = Minecraft.getInstance();
                            // Queues the screen change onto the client's task queue instead of
                            // switching screens inside the command callback.
                            client.execute(() -> openSettings(client));
                            return 1;
                        })
                        .then(ClientCommands.literal("hidehint").executes(context -> {
                            // Saving right away makes the hidden hint persist across restarts, not
                            // just for this session.
                            CONFIG.setShowJoinHint(false);
                            CONFIG.save();
                            Minecraft client = Minecraft.getInstance();
                            if (client.player != null) {
                                client.player.sendSystemMessage(Component.literal(tr("join.hidden"))
                                        .withStyle(ChatFormatting.GRAY));
                            }
                            return 1;
                        }))));

        // Reports zero height for the armor bar in the left status stack, so no row is reserved
        // for armor there; armor is drawn by `extractCenteredArmor` at its own fixed offset
        // instead.
        HudStatusBarHeightRegistry.addLeft(VanillaHudElements.ARMOR_BAR, player -> 0);
        // These vanilla elements keep their own drawing and only gain the shared scale and anchor
        // transform; in vertical mode they are hidden.
        replaceWithScaledVanilla(VanillaHudElements.HOTBAR);
        replaceWithScaledVanilla(VanillaHudElements.HEALTH_BAR);
        replaceWithScaledVanilla(VanillaHudElements.FOOD_BAR);
        // Air and armor are fully replaced by the mod's own centred drawing, and the original
        // element passed in is ignored.
        HudElementRegistry.replaceElement(VanillaHudElements.AIR_BAR,
                ignored -> scaled(FaibysVioletHudClient::extractCenteredAir));
        replaceWithScaledVanilla(VanillaHudElements.MOUNT_HEALTH);
        replaceWithScaledVanilla(VanillaHudElements.INFO_BAR);
        // In vertical mode the held-item name draws unchanged, because the bottom centre is free.
        // Otherwise it is scaled and shifted by `HudLayout.itemNameTranslation`, depending on
        // whether the player can be hurt and whether the air row shows.
        HudElementRegistry.replaceElement(VanillaHudElements.HELD_ITEM_TOOLTIP, original ->
                (graphics, deltaTracker) -> {
                    if (CONFIG.position().vertical()) {
                        original.extractRenderState(graphics, deltaTracker);
                        return;
                    }
                    scaled((innerGraphics, innerDelta) -> {
                        Minecraft client = Minecraft.getInstance();
                        if (client.player == null || client.gameMode == null) return;
                        boolean canHurt = client.gameMode.canHurtPlayer();
                        boolean airVisible = HudLayout.airVisible(canHurt,
                                client.player.isUnderWater(), client.player.getAirSupply(),
                                client.player.getMaxAirSupply());
                        // The extra translation is pushed and popped inside the scaled transform,
                        // so it only moves the item name and does not leak into later layers.
                        innerGraphics.pose().pushMatrix();
                        try {
                            innerGraphics.pose().translate(0.0f,
                                    HudLayout.itemNameTranslation(canHurt, airVisible));
                            original.extractRenderState(innerGraphics, innerDelta);
                        } finally {
                            innerGraphics.pose().popMatrix();
                        }
                    }).extractRenderState(graphics, deltaTracker);
                });
        HudElementRegistry.replaceElement(VanillaHudElements.ARMOR_BAR,
                ignored -> scaled(FaibysVioletHudClient::extractCenteredArmor));
        HudElementRegistry.replaceElement(VanillaHudElements.EXPERIENCE_LEVEL,
                ignored -> scaled(FaibysVioletHudClient::extractExperienceLevel));
        // Layers stack in this order: energy trail, frost effects, info fields, slot three, vital
        // effects, vertical HUD. The vertical layer is not wrapped in `scaled`, because it applies
        // its own transform and draws only in vertical positions.
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, HOTBAR_ENERGY_LAYER,
                scaled(FaibysVioletHudClient::extractHotbarEnergy));
        HudElementRegistry.attachElementAfter(HOTBAR_ENERGY_LAYER, FROST_EFFECTS_LAYER,
                scaled(FaibysVioletHudClient::extractFrostEffects));
        HudElementRegistry.attachElementAfter(FROST_EFFECTS_LAYER, INFO_FIELDS_LAYER,
                scaled(FaibysVioletHudClient::extractInfoFields));
        HudElementRegistry.attachElementAfter(INFO_FIELDS_LAYER, SLOT_THREE_LAYER,
                scaled(FaibysVioletHudClient::extractSlotThree));
        HudElementRegistry.attachElementAfter(SLOT_THREE_LAYER, VITAL_EFFECTS_LAYER,
                scaled(FaibysVioletHudClient::extractVitalEffects));
        HudElementRegistry.attachElementAfter(VITAL_EFFECTS_LAYER, VERTICAL_HUD_LAYER,
                FaibysVioletHudClient::extractVerticalHud);
    }

    /**
     * True when any field, left, right or one of the slot-three modes, shows kills/deaths or
     * server playtime; it gates the periodic statistics requests in the tick handler.
     */
    private static boolean usesStatistics() {
        return isStatistic(CONFIG.leftInfoMode()) || isStatistic(CONFIG.rightInfoMode()) ||
                CONFIG.slot3Modes().stream().anyMatch(FaibysVioletHudClient::isStatistic);
    }

    /**
     * Compares this tick's health and food with the last tick's. For example, health going from 20
     * to 17 stores 20 as `healthBeforeDamage` and starts an 850 ms damage effect. A rise starts a
     * 900 ms heal effect, and any change in food starts an 800 ms food effect.
     */
    private static void trackVitalChanges(Minecraft client) {
        // With no player, the samples are reset to the sentinel so the next player's first tick
        // does not count as a change.
        if (client.player == null) {
            previousHealth = -1.0f;
            previousFood = -1;
            return;
        }
        float health = client.player.getHealth();
        int food = client.player.getFoodData().getFoodLevel();
        long now = System.currentTimeMillis();
        if (previousHealth >= 0.0f && health < previousHealth) {
            healthBeforeDamage = previousHealth;
            damageEffectUntil = now + 850L;
        }
        if (previousHealth >= 0.0f && health > previousHealth) healEffectUntil = now + 900L;
        if (previousFood >= 0 && food != previousFood) foodEffectUntil = now + 800L;
        previousHealth = health;
        previousFood = food;
    }

    private static boolean isStatistic(HudConfig.InfoMode mode) {
        return mode == HudConfig.InfoMode.KILLS_DEATHS || mode == HudConfig.InfoMode.SERVER_PLAYTIME;
    }

    /**
     * Sends the vanilla client-command packet asking the server for the player's statistics.
     */
    private static void requestStatistics(ClientPacketListener handler) {
        handler.send(new ServerboundClientCommandPacket(
                ServerboundClientCommandPacket.Action.REQUEST_STATS));
    }

    /**
     * Looks up a text for the configured language through HudText and fills in the format
     * arguments.
     */
    public static String tr(String key, Object... args) {
        return HudText.get(CONFIG.language(), key, args);
    }

    public static HudConfig config() {
        return CONFIG;
    }

    private static void replaceWithScaledVanilla(Identifier id) {
        HudElementRegistry.replaceElement(id, original -> scaled(original));
    }

    /**
     * Wraps an element so it draws scaled by `CONFIG.scale()` around the point (screen centre,
     * `anchorY`), which moves the screen bottom to `anchorY`. For example, at height 240 with
     * scale 0.8 and a bottom position, the hotbar top at y 218 lands at 240 − 22 × 0.8 = 222.4.
     * For TOP at scale 1 the anchor is 84, so the bottom-anchored elements end 84 px from the top.
     */
    private static HudElement scaled(HudElement element) {
        return (graphics, deltaTracker) -> {
            if (CONFIG.position().vertical()) return;
            Matrix3x2fStack pose = graphics.pose();
            pose.pushMatrix();
            float centerX = graphics.guiWidth() / 2.0f;
            float bottom = graphics.guiHeight();
            float anchorY = CONFIG.position() == HudConfig.Position.TOP
                    ? Math.min(bottom, 4.0f + 80.0f * CONFIG.scale())
                    : bottom;
            pose.translate(centerX, anchorY);
            pose.scale(CONFIG.scale(), CONFIG.scale());
            pose.translate(-centerX, -bottom);
            // The try/finally pops the matrix even if the wrapped element throws, so a failing
            // element cannot leave the scale applied to later layers.
            try {
                element.extractRenderState(graphics, deltaTracker);
            } finally {
                pose.popMatrix();
            }
        };
    }

    private static void openSettings(Minecraft client) {
        // Opens the settings screen with no parent screen.
        client.setScreenAndShow(new HudSettingsScreen(null));
    }

    /**
     * Sends three chat lines. The first is a bold title with the mod's version, and `orElseThrow`
     * fails if the container for `MOD_ID` is missing. The second names the current settings key,
     * and the third has clickable links that run `/violethud` and `/violethud hidehint`.
     */
    private static void showJoinHint(Minecraft client) {
        if (client.player == null) return;
        client.player.sendSystemMessage(Component.literal(tr("join.active",
                        FabricLoader.getInstance().getModContainer(MOD_ID).orElseThrow()
                                .getMetadata().getVersion().getFriendlyString()))
                .withStyle(style -> style.withColor(CONFIG.theme().textHigh & 0x00FFFFFF).withBold(true)));
        client.player.sendSystemMessage(Component.literal(tr("join.before"))
                .append(settingsKey.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(tr("join.after")).withStyle(ChatFormatting.GRAY)));
        var open = Component.literal(tr("join.open"))
                .withStyle(style -> style.withColor(CONFIG.theme().textHigh & 0x00FFFFFF)
                        .withBold(true).withUnderlined(true)
                        .withClickEvent(new ClickEvent.RunCommand("/violethud")));
        var hide = Component.literal(tr("join.hide"))
                .withStyle(style -> style.withColor(0x8F8495)
                        .withClickEvent(new ClickEvent.RunCommand("/violethud hidehint")));
        client.player.sendSystemMessage(open.append(hide));
    }

    /**
     * Sends the update title, the theme line and a clickable link to the settings, then records
     * the version as seen and saves it, so the notice depends on `shouldShowUpdate` on later
     * joins.
     */
    private static void showUpdateNotice(Minecraft client) {
        if (client.player == null) return;
        client.player.sendSystemMessage(Component.literal(tr("update.title", UPDATE_VERSION))
                .withStyle(style -> style.withColor(CONFIG.theme().textHigh & 0x00FFFFFF)
                        .withBold(true)));
        client.player.sendSystemMessage(Component.literal(tr("update.theme"))
                .withStyle(style -> style.withColor(CONFIG.theme().textLow & 0x00FFFFFF)));
        client.player.sendSystemMessage(Component.literal(tr("update.open"))
                .withStyle(style -> style.withColor(CONFIG.theme().textHigh & 0x00FFFFFF)
                        .withUnderlined(true)
                        .withClickEvent(new ClickEvent.RunCommand("/violethud"))));
        CONFIG.markUpdateSeen(UPDATE_VERSION);
        CONFIG.save();
    }

    /**
     * Draws ten armor icons over a themed panel 59 px above the bottom, centred on the hotbar.
     * Each icon stands for 2 points: with armor 7, icons 0–2 (points 1, 3, 5) are full, icon 3
     * (point 7) is half, and the rest are empty.
     */
    private static void extractCenteredArmor(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.gameMode == null || minecraft.gameMode.isSpectator()) return;
        int armor = player.getArmorValue();
        if (armor <= 0) return;

        // Ten icons at an 8 px step span 81 px, so starting 40 px left of centre centres the row;
        // the panel adds 4 px of padding on the left and about 4 on the right.
        int startX = graphics.guiWidth() / 2 - 40;
        int y = graphics.guiHeight() - 59;
        int pulse = animatedColor(0.34, CONFIG.theme().edgeLow, CONFIG.theme().edgeHigh);

        graphics.fill(startX - 4, y - 2, startX + 85, y + 11,
                CONFIG.theme().panelWithAlpha(0xDC));
        graphics.outline(startX - 4, y - 2, 89, 13, pulse);
        for (int i = 0; i < 10; i++) {
            int point = i * 2 + 1;
            Identifier sprite = point < armor ? ARMOR_FULL : point == armor ? ARMOR_HALF : ARMOR_EMPTY;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite,
                    startX + i * ARMOR_ICON_STEP, y, ARMOR_ICON_SIZE, ARMOR_ICON_SIZE);
        }
    }

    /**
     * Draws the air row at `HudLayout.AIR_Y_OFFSET` above the bottom, only when
     * `HudLayout.airVisible` allows it. Icons below `bubbles[0]` are full, those up to
     * `bubbles[1]` are bursting, and the rest of the ten are empty.
     */
    private static void extractCenteredAir(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.gameMode == null || minecraft.gameMode.isSpectator()) return;
        int air = player.getAirSupply();
        int maximum = player.getMaxAirSupply();
        if (!HudLayout.airVisible(minecraft.gameMode.canHurtPlayer(),
                player.isUnderWater(), air, maximum)) return;

        int[] bubbles = HudLayout.airBubbleCounts(air, maximum);
        int full = bubbles[0];
        int visible = bubbles[1];
        int startX = graphics.guiWidth() / 2 - 40;
        int y = graphics.guiHeight() - HudLayout.AIR_Y_OFFSET;
        for (int i = 0; i < 10; i++) {
            Identifier sprite = i < full ? AIR_FULL : i < visible ? AIR_BURSTING : AIR_EMPTY;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite,
                    startX + i * ARMOR_ICON_STEP, y, ARMOR_ICON_SIZE, ARMOR_ICON_SIZE);
        }
    }

    /**
     * Shows the experience level in the tech font, centred 35 px above the bottom, and skips
     * levels of 0 or below and game modes without experience.
     */
    private static void extractExperienceLevel(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.gameMode == null || !minecraft.gameMode.hasExperience()
                || player.experienceLevel <= 0) {
            return;
        }
        String value = Integer.toString(player.experienceLevel);
        // Width is estimated as 6 px per character minus one trailing pixel; "42" gives 11 px, so
        // on a 320 px screen it starts at x 154.
        int startX = (graphics.guiWidth() - (value.length() * 6 - 1)) / 2;
        int y = graphics.guiHeight() - 35;
        drawTechNumber(graphics, value, startX, y);
    }

    /**
     * Draws any string, not only numbers, in the tech font with a text colour and an edge colour
     * that slowly shift between the theme's low and high values, plus the theme outline.
     */
    private static void drawTechNumber(GuiGraphicsExtractor graphics, String value, int x, int y) {
        TechFont.draw(graphics, value, x, y,
                animatedColor(0.22, CONFIG.theme().textLow, CONFIG.theme().textHigh),
                animatedColor(0.22, CONFIG.theme().edgeLow, CONFIG.theme().edgeHigh),
                CONFIG.theme().outline());
    }

    /**
     * Draws the left and right info texts centred 48 px either side of the screen centre, each
     * limited to 82 px. The row sits 16 px higher while the player rides something, and its height
     * depends on whether the game mode has experience.
     */
    private static void extractInfoFields(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        int center = graphics.guiWidth() / 2;
        boolean survivalLayout = minecraft.gameMode != null && minecraft.gameMode.hasExperience();
        int mountedOffset = minecraft.player.getVehicle() == null ? 0 : 16;
        int infoY = graphics.guiHeight() - HudLayout.infoYOffset(survivalLayout) - mountedOffset;
        String left = infoText(
                CONFIG.leftInfoMode(), CONFIG.leftCustomText(), minecraft);
        String right = infoText(
                CONFIG.rightInfoMode(), CONFIG.rightCustomText(), minecraft);
        drawCenteredInfo(graphics, left, center - 48, infoY, 82);
        drawCenteredInfo(graphics, right, center + 48, infoY, 82);
    }

    /**
     * Builds the text for one info mode. OFF yields "" and CUSTOM may be blank, and both drawers
     * skip null or blank strings, so such slots simply stay empty.
     */
    private static String infoText(HudConfig.InfoMode mode, String custom, Minecraft minecraft) {
        return switch (mode) {
            case OFF -> "";
            case TIME -> LocalTime.now().format(TIME_FORMAT);
            case DATE -> LocalDate.now().format(HudText.dateFormat(CONFIG.language()));
            case FPS -> minecraft.getFps() + " FPS";
            case TIME_FPS -> LocalTime.now().format(TIME_FORMAT) + " · " + minecraft.getFps() + " FPS";
            case CUSTOM -> custom;
            case SERVER -> currentServerLabel(minecraft);
            case PING -> pingLabel(minecraft);
            case COORDINATES -> coordinatesLabel(minecraft);
            case BIOME -> biomeLabel(minecraft);
            case KILLS_DEATHS -> tr("value.kills_deaths", HudLiveStats.deaths(), HudLiveStats.kills());
            case INGAME_TIME -> tr("value.ingame_time", inGameTime(minecraft));
            case SERVER_PLAYTIME -> tr("value.server_playtime", duration(HudLiveStats.playtimeSeconds()));
            case PLAYERS_ONLINE -> tr("value.players_online", onlinePlayers(minecraft));
            case TIMER -> tr("value.timer", clock(CONFIG.timerRemainingMillis()));
            case STOPWATCH -> tr("value.stopwatch", clock(CONFIG.stopwatchMillis()));
        };
    }

    /**
     * Formats milliseconds as minutes:seconds, clamping negatives to zero; minutes do not wrap at
     * 60, so 3,725,000 ms gives "62:05".
     */
    private static String clock(long millis) {
        long total = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", total / 60, total % 60);
    }

    /**
     * Shows the slot-three modes in a box 5 px right of the hotbar's right edge, after dropping
     * blank values. Height, bottom margin, row height and first-row offset depend on whether there
     * are one, two or more values. For two values that means a 40 px box, 4 px above the bottom,
     * with 20 px rows starting 5 px down.
     */
    private static void extractSlotThree(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || CONFIG.slot3Modes().isEmpty()) return;
        List<String> values = CONFIG.slot3Modes().stream()
                .map(mode -> infoText(mode, CONFIG.slot3CustomText(), minecraft))
                .filter(value -> value != null && !value.isBlank()).toList();
        if (values.isEmpty()) return;
        int width = 76;
        int height = values.size() == 1 ? 30 : values.size() == 2 ? 40 : 47;
        int bottomMargin = values.size() == 1 ? 8 : values.size() == 2 ? 4 : 0;
        int rowHeight = values.size() == 1 ? 30 : values.size() == 2 ? 20 : 15;
        int x = graphics.guiWidth() / 2 + 91 + 5;
        int y = graphics.guiHeight() - height - bottomMargin;
        // Raised by 16 px while riding, matching the shift applied to the other bottom rows.
        if (minecraft.player.getVehicle() != null) y -= 16;
        graphics.fill(x, y, x + width, y + height, CONFIG.theme().panelWithAlpha(0x7E));
        graphics.outline(x, y, width, height, animatedColor(0.25,
                CONFIG.theme().edgeLow, CONFIG.theme().edgeHigh));
        for (int i = 0; i < values.size(); i++) {
            int rowY = y + i * rowHeight + (values.size() == 1 ? 10 : values.size() == 2 ? 5 : 2);
            drawFittedInfo(graphics, values.get(i), x + width / 2, rowY, width - 8);
            // A divider sits above every row after the first. ANDing with 0x88FFFFFF gives an
            // opaque edge colour an alpha of 0x88.
            if (i > 0) graphics.fill(x + 7, rowY - 3,
                    x + width - 7, rowY - 2, CONFIG.theme().edgeLow & 0x88FFFFFF);
        }
    }

    /**
     * Animates hearts and food on top of the normal status bars while their deadlines from
     * `trackVitalChanges` run, and only in modes where the player can be hurt. The damage
     * animation takes priority, and the heal pulse shows only when no damage effect is active.
     */
    private static void extractVitalEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.gameMode == null
                || !minecraft.gameMode.canHurtPlayer()) return;
        long now = System.currentTimeMillis();
        // Heart and food rows sit 39 px above the bottom, plus 16 px while riding. Hearts start 91
        // px left of centre, and food starts 82 px right of it and runs leftward.
        int y = graphics.guiHeight() - 39 - (minecraft.player.getVehicle() == null ? 0 : 16);
        int heartStart = graphics.guiWidth() / 2 - 91;
        int foodStart = graphics.guiWidth() / 2 + 82;
        float health = minecraft.player.getHealth();
        int food = minecraft.player.getFoodData().getFoodLevel();
        if (now < damageEffectUntil) {
            // Alternates every 55 ms between −1 and +1, and neighbouring hearts move in opposite
            // directions.
            int shake = ((int)(now / 55L) & 1) == 0 ? -1 : 1;
            for (int i = 0; i < 10; i++) {
                float start = i * 2.0f;
                // A heart is lost if the new health no longer reaches it but the health before
                // damage did. For a drop from 14 to 9, hearts 5 and 6 are lost and blink every 90
                // ms, heart 4 draws half, and hearts 0–3 draw full.
                boolean lost = health <= start && healthBeforeDamage > start;
                if (health <= start && !(lost && ((int)(now / 90L) & 1) != 0)) continue;
                Identifier heart = lost ? HEART_FULL : health >= start + 2.0f ? HEART_FULL : HEART_HALF;
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, heart, heartStart + i * 8 + shake * (i % 2 == 0 ? 1 : -1), y - (i & 1), 9, 9);
            }
        } else if (now < healEffectUntil) {
            // Only the top filled heart pulses. For health 15, `ceil(7.5) − 1` = 7 and 15 < 16, so
            // heart 7 draws half; the clamp keeps the index within 0..9.
            int i = Math.max(0, Math.min(9, (int)Math.ceil(health / 2.0f) - 1));
            Identifier heart = health >= i * 2.0f + 2.0f ? HEART_FULL : HEART_HALF;
            // Scale swings between 1.0 and 1.16 about the heart's centre (offset 4.5 px), so the
            // icon grows in place instead of drifting right and down.
            float pulse = 1.0f + 0.16f * (float)Math.abs(Math.sin(now / 85.0));
            graphics.pose().pushMatrix();
            try {
                float cx = heartStart + i * 8 + 4.5f, cy = y + 4.5f;
                graphics.pose().translate(cx, cy); graphics.pose().scale(pulse, pulse);
                graphics.pose().translate(-cx, -cy);
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, heart, heartStart + i * 8, y - 1, 9, 9);
            } finally { graphics.pose().popMatrix(); }
        }
        if (now < foodEffectUntil) {
            // Every 75 ms, even-indexed shanks lift 2 px and odd ones drop 1 px, then all return
            // to rest.
            int bounce = ((int)(now / 75L) & 1) == 0 ? -2 : 0;
            for (int i = 0; i < 10; i++) {
                int start = i * 2;
                // Only filled shanks are redrawn; food 7 gives shanks 0–2 full and shank 3 half.
                if (food <= start) continue;
                Identifier shank = food >= start + 2 ? FOOD_FULL : FOOD_HALF;
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, shank, foodStart - i * 8, y + (i % 2 == 0 ? bounce : -bounce / 2), 9, 9);
            }
        }
    }

    /**
     * Converts the day clock to hours:minutes. The +6000 offset makes tick 0 read as 06:00, and
     * each 1000 ticks is one hour: clock 1500 becomes 7500, which gives 07:30, and clock 18000
     * wraps to 00:00.
     */
    private static String inGameTime(Minecraft minecraft) {
        if (minecraft.level == null) return tr("value.unavailable");
        long ticks = Math.floorMod(minecraft.level.getDefaultClockTime() + 6000L, 24000L);
        int hours = (int)(ticks / 1000L);
        int minutes = (int)(ticks % 1000L * 60L / 1000L);
        return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
    }

    /**
     * Formats seconds as hours and minutes, dropping seconds and clamping negatives to zero; 3725
     * s gives "1h 2m".
     */
    private static String duration(long seconds) {
        long minutes = Math.max(0, seconds) / 60L;
        long hours = minutes / 60L;
        return hours + "h " + (minutes % 60L) + "m";
    }

    /**
     * Falls back to 1 when there is no connection; otherwise counts the entries in the
     * connection's online player list.
     */
    private static int onlinePlayers(Minecraft minecraft) {
        return minecraft.getConnection() == null
                ? 1 : minecraft.getConnection().getOnlinePlayers().size();
    }

    /**
     * A negative ping from HudLiveStats means no value yet and shows the "unavailable" text.
     */
    private static String pingLabel(Minecraft minecraft) {
        int ping = HudLiveStats.ping();
        return ping < 0 ? tr("value.unavailable") : tr("value.ping", ping);
    }

    private static String coordinatesLabel(Minecraft minecraft) {
        if (minecraft.player == null) return tr("value.unavailable");
        BlockPos pos = minecraft.player.blockPosition();
        return tr("value.coordinates", pos.getX(), pos.getY(), pos.getZ());
    }

    private static String biomeLabel(Minecraft minecraft) {
        if (minecraft.player == null || minecraft.level == null) return tr("value.unavailable");
        // Turns the biome key into its "biome.<namespace>.<path>" translation key and resolves it
        // in the client language; a biome holder with no key falls back to "unavailable".
        return minecraft.level.getBiome(minecraft.player.blockPosition()).unwrapKey()
                .map(key -> Component.translatable(key.identifier().toLanguageKey("biome")).getString())
                .orElse(tr("value.unavailable"));
    }

    private static int stat(Minecraft minecraft, Identifier id) {
        return minecraft.player == null ? 0 : Math.max(0,
                minecraft.player.getStats().getValue(Stats.CUSTOM, id));
    }

    /**
     * Integrated server shows the singleplayer label, Realms shows its label, and other servers
     * show their address. With no server data, or no address, it returns "" and the field stays
     * empty.
     */
    private static String currentServerLabel(Minecraft minecraft) {
        if (minecraft.hasSingleplayerServer()) {
            return tr("world.singleplayer");
        }
        ServerData server = minecraft.getCurrentServer();
        if (server == null) return "";
        if (server.isRealm()) return tr("world.realms");
        return server.ip == null ? "" : server.ip;
    }

    /**
     * Trims text to 1.25 times the target width, then scales it down to fit. With maxWidth 82 the
     * text is cut to 102 px, and a 102 px result draws at scale 82/102 ≈ 0.80; shorter text keeps
     * scale 1. `Math.max(1, width)` avoids dividing by zero when nothing remains.
     */
    private static void drawCenteredInfo(GuiGraphicsExtractor graphics, String value, int centerX, int y,
                                         int maxWidth) {
        if (value == null || value.isBlank()) return;
        String text = TechFont.trimToWidth(value.strip(), (int)(maxWidth / 0.8f));
        int width = TechFont.width(text);
        float scale = Math.min(1.0f, maxWidth / (float)Math.max(1, width));
        graphics.pose().pushMatrix();
        try {
            // The offset uses the scaled width, so the text stays centred on `centerX` at any
            // shrink factor.
            graphics.pose().translate(centerX - width * scale / 2.0f, y);
            graphics.pose().scale(scale, scale);
            drawTechNumber(graphics, text, 0, 0);
        } finally {
            graphics.pose().popMatrix();
        }
    }

    /**
     * Like `drawCenteredInfo` but without trimming, so long text is only shrunk, by any factor
     * needed to fit `maxWidth`.
     */
    private static void drawFittedInfo(GuiGraphicsExtractor graphics, String value, int centerX, int y,
                                       int maxWidth) {
        if (value == null || value.isBlank()) return;
        String text = value.strip();
        int width = TechFont.width(text);
        float scale = Math.min(1.0f, maxWidth / (float)Math.max(1, width));
        graphics.pose().pushMatrix();
        try {
            graphics.pose().translate(centerX - width * scale / 2.0f, y);
            graphics.pose().scale(scale, scale);
            drawTechNumber(graphics, text, 0, 0);
        } finally { graphics.pose().popMatrix(); }
    }

    /**
     * Draws the whole HUD as a 128×206 panel in one corner when the position is vertical, and the
     * scaled layers draw nothing meanwhile. The panel is scaled to the configured size but never
     * taller than the screen minus 8 px. At height 180 that limit is 172/206 ≈ 0.835, which wins
     * over a configured 1.0. Every coordinate below is in panel units, and the LEFT layout mirrors
     * the right one.
     */
    private static void extractVerticalHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!CONFIG.position().vertical()) return;
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.gameMode == null || minecraft.gameMode.isSpectator()) return;
        int pw = 128, ph = 206;
        // The 0.01 floor keeps the scale positive when the screen is 8 px tall or less.
        float scale = Math.min(CONFIG.scale(), Math.max(0.01f, (graphics.guiHeight() - 8f) / ph));
        float x = CONFIG.position() == HudConfig.Position.LEFT ? 4f : graphics.guiWidth() - 4f - pw * scale;
        float y = graphics.guiHeight() - 4f - ph * scale;
        graphics.pose().pushMatrix();
        try {
            graphics.pose().translate(x, y); graphics.pose().scale(scale, scale);
            boolean left = CONFIG.position() == HudConfig.Position.LEFT;
            int pulse = animatedColor(0.28, CONFIG.theme().edgeLow, CONFIG.theme().edgeHigh);
            String leftText = infoText(CONFIG.leftInfoMode(), CONFIG.leftCustomText(), minecraft);
            String rightText = infoText(CONFIG.rightInfoMode(), CONFIG.rightCustomText(), minecraft);
            int centerX = left ? 83 : 45;
            // Left and right info texts stack at panel y 184 and 194, on the side of the panel
            // away from the hotbar column.
            drawCenteredInfo(graphics, leftText, centerX, 184, 72);
            drawCenteredInfo(graphics, rightText, centerX, 194, 72);
            List<String> slot3 = CONFIG.slot3Modes().stream()
                    .map(mode -> infoText(mode, CONFIG.slot3CustomText(), minecraft))
                    .filter(value -> value != null && !value.isBlank()).toList();
            if (!slot3.isEmpty()) {
                // One slot-three value gets a 22 px row, and more values get 15 px rows; the box
                // is 6 px plus the rows tall, starting at panel y 112.
                int slotX = left ? 48 : 2, rowH = slot3.size() == 1 ? 22 : 15;
                int height = 6 + slot3.size() * rowH, slotY = 112;
                graphics.fill(slotX, slotY, slotX + 74, slotY + height, CONFIG.theme().panelWithAlpha(0x7E));
                graphics.outline(slotX, slotY, 74, height, pulse);
                for (int i = 0; i < slot3.size(); i++)
                    drawFittedInfo(graphics, slot3.get(i), slotX + 37, slotY + 4 + i * rowH + (slot3.size() == 1 ? 4 : 0), 66);
            }
            int selected = player.getInventory().getSelectedSlot();
            int sx = left ? 2 : 106;
            // The nine hotbar slots stack downward from y 20 in 20 px cells. The selected one gets
            // a fill with alpha 0x77 in the edge colour and the bright outline; `i + 1` is the
            // per-slot seed passed to the item renderer.
            for (int i = 0; i < 9; i++) {
                int iy = 20 + i * 20;
                int fill = i == selected ? 0x77000000 | (CONFIG.theme().edgeLow & 0x00FFFFFF) : CONFIG.theme().panelWithAlpha(0xEB);
                graphics.fill(sx, iy, sx + 20, iy + 20, fill);
                graphics.outline(sx, iy, 20, 20, i == selected ? CONFIG.theme().edgeHigh : CONFIG.theme().edgeLow);
                ItemStack stack = player.getInventory().getItem(i);
                if (!stack.isEmpty()) {
                    graphics.item(player, stack, sx + 2, iy + 2, i + 1);
                    graphics.itemDecorations(minecraft.font, stack, sx + 2, iy + 2);
                }
            }
            boolean survival = minecraft.gameMode.canHurtPlayer();
            int statusX = left ? 27 : 92, armorX = left ? 27 : 11;
            // Health, food, armor and air are drawn only when the player can be hurt. `airVisible`
            // is passed true because this branch already requires that.
            if (survival) {
                drawVerticalStatus(graphics, statusX, 32, 9, player.getHealth(),
                        HEART_CONTAINER, HEART_FULL, HEART_HALF);
                drawVerticalStatus(graphics, statusX, 132, 7, player.getFoodData().getFoodLevel(),
                        FOOD_EMPTY, FOOD_FULL, FOOD_HALF);
                int armor = player.getArmorValue();
                graphics.fill(armorX - 2, 17, armorX + 82, 29, CONFIG.theme().panelWithAlpha(0xE1));
                graphics.outline(armorX - 2, 17, 84, 12, pulse);
                for (int i = 0; i < 10; i++) {
                    // The same two-points-per-icon rule as the centred armor row, written with
                    // explicit thresholds: armor 7 gives icons 0–2 full and icon 3 half.
                    Identifier icon = armor >= i * 2 + 2 ? ARMOR_FULL : armor > i * 2 ? ARMOR_HALF : ARMOR_EMPTY;
                    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, icon, armorX + i * ARMOR_ICON_STEP, 19,
                            ARMOR_ICON_SIZE, ARMOR_ICON_SIZE);
                }
                int air = player.getAirSupply(), maximum = player.getMaxAirSupply();
                if (HudLayout.airVisible(true, player.isUnderWater(), air, maximum)) {
                    int[] bubbles = HudLayout.airBubbleCounts(air, maximum);
                    // Unlike the horizontal air row, only the visible bubbles are drawn, with no
                    // empty sprites, in the row above the armor.
                    for (int i = 0; i < bubbles[1]; i++)
                        graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                                i < bubbles[0] ? AIR_FULL : AIR_BURSTING, armorX + i * ARMOR_ICON_STEP, 6,
                                ARMOR_ICON_SIZE, ARMOR_ICON_SIZE);
                }
            }
            if (minecraft.gameMode.hasExperience()) {
                int bx = left ? 42 : 84, bh = 70;
                graphics.fill(bx, 132, bx + 3, 132 + bh, CONFIG.theme().outline());
                // The bar is 70 px tall with a 1 px border, so the fill grows up to 68 px;
                // progress 0.5 fills 34 px from the bottom. The clamp keeps out-of-range progress
                // inside the bar.
                int h = Math.round(Math.clamp(player.experienceProgress, 0f, 1f) * (bh - 2));
                graphics.fill(bx + 1, 132 + bh - 1 - h, bx + 2, 132 + bh - 1,
                        animatedColor(0.22, CONFIG.theme().edgeLow, CONFIG.theme().edgeHigh));
                if (player.experienceLevel > 0) drawTechNumber(graphics, Integer.toString(player.experienceLevel),
                        left ? 30 : 72, 119);
            }
            // For the frost theme, five snowflakes fall through a 165 px band, each at 1 px per 30
            // + 5i ms with its own phase, and wrap back to the top.
            if (CONFIG.theme() == HudTheme.FROST) {
                long time = System.currentTimeMillis();
                for (int i = 0; i < 5; i++) {
                    int fx = left ? 31 + ((i * 17) % 88) : 4 + ((i * 17) % 88);
                    int fy = 30 + (int)Math.floorMod(time / (30L + i * 5L) + i * 37L, 165L);
                    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FROST_SNOWFLAKE, fx, fy, 7, 7);
                }
            }
        } finally { graphics.pose().popMatrix(); }
    }

    /**
     * Draws ten icons in a column, each standing for 2 points: first the empty sprite, then full
     * or half over it. For points 7, icons 0–2 are full, icon 3 is half and the rest stay empty.
     * Health is passed as a float, so a fractional value above an icon's start still shows a half
     * icon.
     */
    private static void drawVerticalStatus(GuiGraphicsExtractor graphics, int x, int top, int step,
                                           float points, Identifier empty, Identifier full, Identifier half) {
        for (int i = 0; i < 10; i++) {
            int y = top + i * step;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, empty, x, y, 9, 9);
            float start = i * 2.0f;
            if (points >= start + 2.0f) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, full, x, y, 9, 9);
            else if (points > start) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, half, x, y, 9, 9);
        }
    }

    /**
     * Draws a 54-pixel comet that runs around the hotbar border once every 6400 ms. The loop goes
     * from tail to head, so the brightest pixel is drawn last, and strength falls from 1 at the
     * head to 1/54 at the tail.
     */
    private static void extractHotbarEnergy(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.gameMode == null || minecraft.gameMode.isSpectator()) return;

        int originX = (graphics.guiWidth() - HOTBAR_WIDTH) / 2;
        int originY = graphics.guiHeight() - HOTBAR_HEIGHT;
        // Border length in pixels: 182 along the top and bottom plus 20 on each side, because the
        // corners belong to the top and bottom edges (2 × 182 + 2 × 20 = 404).
        int perimeter = 404;
        int head = (int)(System.currentTimeMillis() % 6400L * perimeter / 6400L);
        int trailLength = 54;

        for (int i = trailLength - 1; i >= 0; i--) {
            // `floorMod` wraps tail positions behind step 0 to the end of the border, so the trail
            // stays unbroken as it passes the top-left corner.
            int position = Math.floorMod(head - i, perimeter);
            int[] point = borderPoint(position, originX, originY);
            double strength = 1.0 - (double)i / trailLength;
            int color = CONFIG.theme().trail(strength);
            graphics.fill(point[0], point[1], point[0] + 1, point[1] + 1, color);
        }
    }

    /**
     * Frost-theme decoration for the horizontal HUD. Seven snowflakes each fall 43 px, starting 66
     * px above the bottom, over their own 3200 + 370i ms cycle and drift 1 px right every 110 ms
     * across a 204 px band centred on the screen. A two-line glint also sweeps 178 px along the
     * hotbar every 4200 ms.
     */
    private static void extractFrostEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (CONFIG.theme() != HudTheme.FROST) return;
        int center = graphics.guiWidth() / 2;
        int bottom = graphics.guiHeight();
        long time = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            long cycle = 3200L + i * 370L;
            float progress = (float)((time + i * 613L) % cycle) / cycle;
            int x = center - 102 + Math.floorMod(i * 43 + (int)(time / 110L), 204);
            int y = bottom - 66 + Math.round(progress * 43f);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FROST_SNOWFLAKE,
                    x, y, 7, 7);
        }
        int glintX = center - 90 + (int)(time % 4200L * 178L / 4200L);
        graphics.fill(glintX, bottom - 22, glintX + 5, bottom - 21, 0xB8E8FCFF);
        graphics.fill(glintX + 1, bottom - 23, glintX + 4, bottom - 22, 0x66B8EEFF);
    }

    // Maps a step along the hotbar border to a pixel, going clockwise from the top-left corner.
    private static int[] borderPoint(int position, int originX, int originY) {
        // Segments are the top (steps 0–181), the right side without corners (182–201), the bottom
        // right to left (202–383), and the left side bottom to top (384–403). Step 190 lands on
        // the right edge at originY + 9. The caller must pass a step in 0..403, which the
        // `floorMod` in `extractHotbarEnergy` guarantees.
        if (position < HOTBAR_WIDTH) return new int[]{originX + position, originY};
        position -= HOTBAR_WIDTH;
        if (position < HOTBAR_HEIGHT - 2) return new int[]{originX + HOTBAR_WIDTH - 1, originY + 1 + position};
        position -= HOTBAR_HEIGHT - 2;
        if (position < HOTBAR_WIDTH) return new int[]{originX + HOTBAR_WIDTH - 1 - position, originY + HOTBAR_HEIGHT - 1};
        position -= HOTBAR_WIDTH;
        return new int[]{originX, originY + HOTBAR_HEIGHT - 2 - position};
    }

    /**
     * Blends between two colours with a sine of wall-clock time, mapped to 0..1; one full cycle
     * takes 2π/speed seconds, about 28.6 s at speed 0.22 and 18.5 s at speed 0.34.
     */
    private static int animatedColor(double speed, int colorA, int colorB) {
        double wave = (Math.sin(System.currentTimeMillis() * speed / 1000.0) + 1.0) * 0.5;
        return mixColor(colorA, colorB, wave);
    }

    /**
     * Interpolates all four ARGB channels separately, alpha included: amount 0 returns A, and
     * amount 1 returns B. Alpha uses an unsigned shift, and the masks keep every channel in
     * 0..255.
     */
    private static int mixColor(int colorA, int colorB, double amount) {
        return argb(
                mix(colorA >>> 24 & 0xFF, colorB >>> 24 & 0xFF, amount),
                mix(colorA >> 16 & 0xFF, colorB >> 16 & 0xFF, amount),
                mix(colorA >> 8 & 0xFF, colorB >> 8 & 0xFF, amount),
                mix(colorA & 0xFF, colorB & 0xFF, amount)
        );
    }

    /**
     * Rounds to the nearest integer, so mixing 0 and 255 at 0.5 gives 128.
     */
    private static int mix(int a, int b, double amount) {
        return (int)Math.round(a + (b - a) * amount);
    }

    /**
     * Packs four channels into one ARGB int, masking each to 8 bits so out-of-range values cannot
     * spill into neighbouring channels.
     */
    private static int argb(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }
}
