// Stand-in for the game's key mapping: a press counts one click and consumeClick uses one up.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    // The bound key's name, as the game's language files give it.
    public Component getTranslatedKeyMessage() {
        // The key is named by its number here, where the game uses a key name.
        return Component.translatable("key.keyboard." + key);
    }

    // Host side: one press of the bound key.
    public void press() {
        clicks++;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
