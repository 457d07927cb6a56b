/*
 * Helpers that start a game session in a fresh run folder, optionally seeded with a config file,
 * and then read that session back: the saved config, chat lines, screen widgets and the draw calls
 * a GuiGraphicsExtractor records. start sets the shared runDir that configFile and savedConfig
 * resolve against, so it must run before either of them in each test class. shows compares
 * TechFont pixel shapes rather than strings, because that text is drawn as small fills.
 */
package de.jalbevo.violethud.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

/**
 * Starts the stand-in game with the mod in a run folder of its own under target/. Each test class
 * runs in a JVM of its own, so each is one game session.
 */
final class Game {
    /**
     * Null until start runs; each call to start replaces it.
     */
    static Path runDir;

    private Game() {
    }

    static Minecraft start(String name, String configJson) throws Exception {
        runDir = Path.of("target", "runs", name);
        if (Files.exists(runDir)) {
            try (Stream<Path> files = Files.walk(runDir)) {
                // Reverse order lists each file before its folder, so every folder is already
                // empty when its turn to be deleted comes; failed deletes are ignored.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(runDir.resolve("config"));
        // With null JSON no file is written, and the mod starts without a saved config.
        if (configJson != null) Files.writeString(configFile(), configJson);
        return Main.start(runDir);
    }

    static Minecraft startInWorld(String name) throws Exception {
        Minecraft client = start(name, null);
        Main.enterWorld(client);
        return client;
    }

    static Path configFile() {
        return runDir.resolve("config").resolve("novas-violet-hud.json");
    }

    static String savedConfig() throws Exception {
        return Files.readString(configFile());
    }

    static List<String> chat(Minecraft client) {
        return client.chat.stream().map(Component::getString).toList();
    }

    static AbstractWidget widget(Minecraft client, String label) {
        // Matches the first widget whose label contains the text; a miss fails with every label on
        // the screen.
        return client.screen.widgets.stream().filter(widget -> widget.getMessage().getString().contains(label))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + label + " on " + labels(client)));
    }

    static List<String> labels(Minecraft client) {
        return client.screen.widgets.stream().map(widget -> widget.getMessage().getString()).toList();
    }

    /**
     * Whether the TechFont pixels among the fills show the text: their shape, at the scale the mod
     * fits the text to its width, must be TechFont's own drawing of the text.
     */
    static boolean shows(List<GuiGraphicsExtractor.Call> fills, String text, int maxWidth) {
        GuiGraphicsExtractor reference = new GuiGraphicsExtractor(0, 0);
        TechFont.draw(reference, text, 0, 0, 0, 0, 0);
        // Text wider than maxWidth is drawn shrunk: a 120-pixel text fitted to 82 pixels gives a
        // scale of about 0.68, while narrower text keeps a scale of 1.0.
        float scale = Math.min(1.0f, maxWidth / (float) TechFont.width(text));
        // Only fills under 3.5 pixels, times the scale, in both directions count as font pixels,
        // which leaves larger fills out; both lists are compared in draw order.
        return shape(reference.calls, 1.0f).equals(shape(fills.stream().filter(call -> call.kind().equals("fill")
                && call.x2() - call.x1() < 3.5f * scale && call.y2() - call.y1() < 3.5f * scale).toList(), scale));
    }

    private static List<List<Integer>> shape(List<GuiGraphicsExtractor.Call> fills, float scale) {
        // Each fill is moved so that the shape's top-left corner is at 0, then divided by the
        // scale and rounded, so a shrunk drawing matches the unscaled reference; an empty list
        // stays empty.
        float left = (float) fills.stream().mapToDouble(GuiGraphicsExtractor.Call::x1).min().orElse(0);
        float top = (float) fills.stream().mapToDouble(GuiGraphicsExtractor.Call::y1).min().orElse(0);
        return fills.stream().map(call -> List.of(Math.round((call.x1() - left) / scale), Math.round((call.y1() - top) / scale),
                Math.round((call.x2() - left) / scale), Math.round((call.y2() - top) / scale))).toList();
    }

    static List<GuiGraphicsExtractor.Call> within(GuiGraphicsExtractor graphics, float left, float top, float right, float bottom) {
        // Only a call's top-left corner is tested, within half-open bounds, so a call that starts
        // inside the box but reaches past its right or bottom edge still counts.
        return graphics.calls.stream().filter(call -> call.x1() >= left && call.x1() < right
                && call.y1() >= top && call.y1() < bottom).toList();
    }

    static List<GuiGraphicsExtractor.Call> drawn(GuiGraphicsExtractor graphics, String kind, String what) {
        return graphics.calls.stream().filter(call -> call.kind().equals(kind) && call.what().equals(what)).toList();
    }
}
