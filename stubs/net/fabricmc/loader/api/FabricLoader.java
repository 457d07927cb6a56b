// Stand-in for Fabric Loader: finds the mods through each fabric.mod.json on the class path and
// creates their client entrypoints; the config folder lies in the game's run folder.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new HashMap<>();
    private Path gameDir = Path.of("run");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    // Host side: reads the mods in the given run folder and creates their client entrypoints.
    public List<ClientModInitializer> load(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        List<ClientModInitializer> entrypoints = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject json;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            ModMetadata metadata = new ModMetadata(json.get("id").getAsString(), json.get("version").getAsString());
            // A repeated mod id replaces the earlier one here; Fabric Loader stops with an error
            // instead.
            mods.put(metadata.getId(), new ModContainer(metadata));
            JsonObject entrypoint = json.getAsJsonObject("entrypoints");
            if (entrypoint == null || !entrypoint.has("client")) continue;
            for (JsonElement name : entrypoint.getAsJsonArray("client")) {
                // Only plain class names work here; Fabric Loader also accepts object entries and
                // Class::member references.
                entrypoints.add((ClientModInitializer) Class.forName(name.getAsString(), true, loader)
                        .getDeclaredConstructor().newInstance());
            }
        }
        return entrypoints;
    }
}
