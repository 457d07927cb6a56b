// Stand-in for the game's font: every character advances six pixels; split wraps words to a width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
    /**
     * Every code point counts as six pixels in this stub, unlike the game's font, whose glyphs
     * have differing widths.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(joined) > maxWidth) {
                lines.add(new FormattedCharSequence(line));
                line = word;
            } else {
                line = joined;
            }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
