// Stand-in for the game's text component: text with a style and appended parts. The stand-in has no
// language of its own, so a translatable text is its key.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();
}
