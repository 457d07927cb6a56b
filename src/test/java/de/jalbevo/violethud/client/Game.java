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
    static Path runDir;

    private Game() {
    }

    static Minecraft start(String name, String configJson) throws Exception {
        runDir = Path.of("target", "runs", name);
        if (Files.exists(runDir)) {
            try (Stream<Path> files = Files.walk(runDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(runDir.resolve("config"));
        if (configJson != null) Files.writeString(configFile(), configJson);
        return Main.start(runDir);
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
        return client.screen.widgets.stream().filter(widget -> widget.getMessage().getString().contains(label))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + label + " on " + labels(client)));
    }

    static void press(Minecraft client, String label) {
        widget(client, label).press();
    }

    static List<String> labels(Minecraft client) {
        return client.screen.widgets.stream().map(widget -> widget.getMessage().getString()).toList();
    }

    static List<GuiGraphicsExtractor.Call> drawn(GuiGraphicsExtractor graphics, String kind, String what) {
        return graphics.calls.stream().filter(call -> call.kind().equals(kind) && call.what().equals(what)).toList();
    }
}
