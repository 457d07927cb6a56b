// Stand-in for the game client: the state the mod reads, a task queue run at the start of each tick,
// the open screen, the chat, and host-side steps to tick, draw a HUD frame, join and leave a world.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public ClientLevel level;
    public final Font font = new Font();
    public final List<Component> chat = new ArrayList<>();
    public Screen screen;
    /**
     * The GUI size is fixed here; the game derives it from the window size and GUI scale.
     */
    public int guiWidth = 427;
    public int guiHeight = 240;
    public int fps = 60;
    public boolean singleplayer;
    public ServerData currentServer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreenAndShow(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(guiWidth, guiHeight);
    }

    public int getFps() {
        return fps;
    }

    public boolean hasSingleplayerServer() {
        return singleplayer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    // Host side: one client tick, the queued tasks first, then the end-of-tick event.
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Host side: one HUD frame, every layer in order.
    public GuiGraphicsExtractor drawHud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth, guiHeight);
        DeltaTracker deltaTracker = new DeltaTracker();
        HudElementRegistry.LAYERS.forEach(layer -> layer.element().extractRenderState(graphics, deltaTracker));
        return graphics;
    }

    // Host side: joins the world that player, gameMode and level describe.
    public void join() {
        ClientPlayConnectionEvents.JOIN.invoker().onJoin(player.connection, new PacketSender() {
        }, this);
    }

    // Host side: leaves the world.
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onDisconnect(player.connection, this);
        player = null;
        gameMode = null;
        level = null;
    }
}
