/*
 * Draws text with a small built-in pixel font and falls back to the game's regular font for
 * characters that have no bitmap. GLYPHS maps a code point to rows of '0' and '1' strings and is
 * filled once by the static block through add. advance gives each character's horizontal step,
 * width and trimToWidth sum those steps to measure strings, and draw uses the same steps so its
 * output matches those measurements. draw paints each set bit as a one-pixel square, tinted by
 * blend from a top colour to a bottom colour, over an outline.
 */
package de.jalbevo.violethud.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

final class TechFont {
    /**
     * Keyed by code point as an int, so values from String.codePoints look up directly. Each value
     * holds one string per row, top to bottom.
     */
    private static final Map<Integer, String[]> GLYPHS = new HashMap<>();

    static {
        // Each glyph is '/'-separated rows in which '1' is a lit pixel. draw always reads rows 0
        // to 6, so every entry needs at least seven rows, while widths differ between entries.
        add('0', "11111/10001/10011/10101/11001/10001/11111");
        add('1', "00100/01100/00100/00100/00100/00100/01110");
        add('2', "11110/00001/00001/11110/10000/10000/11111");
        add('3', "11110/00001/00001/01110/00001/00001/11110");
        add('4', "10010/10010/10010/11111/00010/00010/00010");
        add('5', "11111/10000/10000/11110/00001/00001/11110");
        add('6', "01111/10000/10000/11110/10001/10001/01110");
        add('7', "11111/00001/00010/00100/01000/01000/01000");
        add('8', "01110/10001/10001/01110/10001/10001/01110");
        add('9', "01110/10001/10001/01111/00001/00001/11110");
        add('A', "01110/10001/10001/11111/10001/10001/10001");
        add('B', "11110/10001/10001/11110/10001/10001/11110");
        add('C', "01111/10000/10000/10000/10000/10000/01111");
        add('D', "11110/10001/10001/10001/10001/10001/11110");
        add('E', "11111/10000/10000/11110/10000/10000/11111");
        add('F', "11111/10000/10000/11110/10000/10000/10000");
        add('G', "01111/10000/10000/10111/10001/10001/01111");
        add('H', "10001/10001/10001/11111/10001/10001/10001");
        add('I', "111/010/010/010/010/010/111");
        add('J', "00111/00010/00010/00010/10010/10010/01100");
        add('K', "10001/10010/10100/11000/10100/10010/10001");
        add('L', "10000/10000/10000/10000/10000/10000/11111");
        add('M', "10001/11011/10101/10101/10001/10001/10001");
        add('N', "10001/11001/10101/10011/10001/10001/10001");
        add('O', "01110/10001/10001/10001/10001/10001/01110");
        add('P', "11110/10001/10001/11110/10000/10000/10000");
        add('Q', "01110/10001/10001/10001/10101/10010/01101");
        add('R', "11110/10001/10001/11110/10100/10010/10001");
        add('S', "01111/10000/10000/01110/00001/00001/11110");
        add('T', "11111/00100/00100/00100/00100/00100/00100");
        add('U', "10001/10001/10001/10001/10001/10001/01110");
        add('V', "10001/10001/10001/10001/10001/01010/00100");
        add('W', "10001/10001/10001/10101/10101/11011/10001");
        add('X', "10001/10001/01010/00100/01010/10001/10001");
        add('Y', "10001/10001/01010/00100/00100/00100/00100");
        add('Z', "11111/00001/00010/00100/01000/10000/11111");
        add('a', "00000/00000/01110/00001/01111/10001/01111");
        add('b', "10000/10000/11110/10001/10001/10001/11110");
        add('c', "00000/00000/01111/10000/10000/10000/01111");
        add('d', "00001/00001/01111/10001/10001/10001/01111");
        add('e', "00000/00000/01110/10001/11111/10000/01111");
        add('f', "00110/01001/01000/11100/01000/01000/01000");
        add('g', "00000/01111/10001/10001/01111/00001/11110");
        add('h', "10000/10000/11110/10001/10001/10001/10001");
        add('i', "1/0/1/1/1/1/1");
        add('j', "001/000/001/001/001/101/010");
        add('k', "10000/10000/10010/10100/11000/10100/10010");
        add('l', "10/10/10/10/10/10/01");
        add('m', "00000/00000/11010/10101/10101/10101/10101");
        add('n', "00000/00000/11110/10001/10001/10001/10001");
        add('o', "00000/00000/01110/10001/10001/10001/01110");
        add('p', "00000/11110/10001/10001/11110/10000/10000");
        add('q', "00000/01111/10001/10001/01111/00001/00001");
        add('r', "0000/0000/1011/1100/1000/1000/1000");
        add('s', "00000/00000/01111/10000/01110/00001/11110");
        add('t', "0100/0100/1110/0100/0100/0101/0010");
        add('u', "00000/00000/10001/10001/10001/10001/01111");
        add('v', "00000/00000/10001/10001/10001/01010/00100");
        add('w', "00000/00000/10001/10001/10101/10101/01010");
        add('x', "00000/00000/10001/01010/00100/01010/10001");
        add('y', "00000/10001/10001/10001/01111/00001/11110");
        add('z', "00000/00000/11111/00010/00100/01000/11111");
        // The space glyph has only zeros, so it draws nothing but still advances 4 pixels.
        add(' ', "000/000/000/000/000/000/000");
        add('.', "0/0/0/0/0/0/1");
        add(':', "0/1/1/0/1/1/0");
        add('·', "0/0/0/1/0/0/0");
        add('-', "000/000/000/111/000/000/000");
        add('_', "00000/00000/00000/00000/00000/00000/11111");
        add('+', "00000/00100/00100/11111/00100/00100/00000");
        add('/', "00001/00001/00010/00100/01000/10000/10000");
        add('[', "111/100/100/100/100/100/111");
        add(']', "111/001/001/001/001/001/111");
        add('(', "001/010/100/100/100/010/001");
        add(')', "100/010/001/001/001/010/100");
        add('!', "1/1/1/1/1/0/1");
        add('?', "01110/10001/00001/00010/00100/00000/00100");
        add(',', "00/00/00/00/00/01/10");
        add('%', "11001/11001/00010/00100/01000/10011/10011");
        add('=', "00000/00000/11111/00000/11111/00000/00000");
        add('#', "01010/01010/11111/01010/11111/01010/01010");
        add('@', "01110/10001/10111/10101/10111/10000/01111");
        add('ä', "01010/00000/01110/00001/01111/10001/01111");
        add('ö', "01010/00000/01110/10001/10001/10001/01110");
        add('ü', "01010/00000/10001/10001/10001/10001/01111");
        add('Ä', "01010/00000/01110/10001/11111/10001/10001");
        add('Ö', "01010/00000/01110/10001/10001/10001/01110");
        add('Ü', "01010/00000/10001/10001/10001/10001/01110");
        add('ß', "01100/10010/10010/10100/10010/10001/10110");
        add('ñ', "01010/10100/11110/10001/10001/10001/10001");
        add('Ñ', "01010/10100/10001/11001/10101/10011/10001");
        add('á', "00010/00100/01110/00001/01111/10001/01111");
        add('é', "00010/00100/01110/10001/11111/10000/01111");
        add('í', "001/010/000/010/010/010/010");
        add('ó', "00010/00100/01110/10001/10001/10001/01110");
        add('ú', "00010/00100/10001/10001/10001/10001/01111");
        add('Á', "00010/00100/01110/10001/11111/10001/10001");
        add('É', "00010/00100/11111/10000/11110/10000/11111");
        add('Í', "001/010/111/010/010/010/111");
        add('Ó', "00010/00100/01110/10001/10001/10001/01110");
        add('Ú', "00010/00100/10001/10001/10001/10001/01110");
        add('¿', "00100/00000/00100/01000/10000/10001/01110");
        add('¡', "1/0/1/1/1/1/1");
    }

    private static void add(char character, String glyph) {
        // A later add for the same character would replace the earlier bitmap.
        GLYPHS.put((int) character, glyph.split("/"));
    }

    /**
     * Steps to the next character's left edge, using the glyph width taken from its first row plus
     * one spacing pixel, so a 5-wide digit steps 6. Characters without a glyph use the vanilla
     * font width plus one.
     */
    private static int advance(int codePoint) {
        String[] glyph = GLYPHS.get(codePoint);
        return glyph != null
                ? glyph[0].length() + 1
                : Minecraft.getInstance().font.width(new String(Character.toChars(codePoint))) + 1;
    }

    static int width(String value) {
        // Sums the advances and drops the trailing spacing pixel: "10" measures 6 + 6 - 1 = 11,
        // and an empty string's -1 is clamped to 0.
        return Math.max(0, value.codePoints().map(TechFont::advance).sum() - 1);
    }

    static String trimToWidth(String value, int maxWidth) {
        // A string that already fits is returned unchanged, with no suffix.
        if (width(value) <= maxWidth) {
            return value;
        }

        String suffix = "...";
        int end = value.length();
        // Removes one code point at a time from the end until prefix plus "..." fits, using
        // offsetByCodePoints so surrogate pairs are never split. The suffix alone measures 5
        // pixels, and if even that is too wide the loop stops at end 0 and only "..." is returned.
        while (end > 0 && width(value.substring(0, end) + suffix) > maxWidth) {
            end = value.offsetByCodePoints(end, -1);
        }
        return value.substring(0, end) + suffix;
    }

    static void draw(GuiGraphicsExtractor graphics, String value, int x, int y, int topColor, int bottomColor, int outlineColor) {
        // Code points are extracted once because both passes walk them.
        int[] codePoints = value.codePoints().toArray();
        // Pass 0 paints the outline of every character before pass 1 paints any fill, so no
        // outline is drawn over a neighbouring glyph's fill.
        for (int pass = 0; pass < 2; pass++) {
            int offsetX = x;
            for (int codePoint : codePoints) {
                String[] glyph = GLYPHS.get(codePoint);
                if (glyph == null) {
                    // Fallback characters are drawn only in the fill pass, in topColor, with no
                    // pixel outline or gradient.
                    if (pass == 1) {
                        graphics.text(Minecraft.getInstance().font, new String(Character.toChars(codePoint)),
                                offsetX, y, topColor, true);
                    }
                } else {
                    for (int row = 0; row < 7; row++) {
                        // row / 6.0 runs from 0 on the top row to 1 on the seventh, so those rows
                        // get exactly topColor and bottomColor.
                        int color = blend(topColor, bottomColor, row / 6.0D);
                        for (int column = 0; column < glyph[row].length(); column++) {
                            if (glyph[row].charAt(column) == '1') {
                                int px = offsetX + column;
                                int py = y + row;
                                if (pass == 0) {
                                    // A 3×1 strip and a 1×3 strip centred on the pixel form a plus
                                    // shape, and together these strips give the lit area a
                                    // one-pixel border.
                                    graphics.fill(px - 1, py, px + 2, py + 1, outlineColor);
                                    graphics.fill(px, py - 1, px + 1, py + 2, outlineColor);
                                } else {
                                    graphics.fill(px, py, px + 1, py + 1, color);
                                }
                            }
                        }
                    }
                }
                // Both passes advance by the same amount, which keeps outline and fill aligned and
                // matches what width reports.
                offsetX += advance(codePoint);
            }
        }
    }

    /**
     * Interpolates each of the four 8-bit channels of an ARGB int separately, alpha included.
     */
    private static int blend(int first, int second, double amount) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (first >>> shift) & 255;
            int b = (second >>> shift) & 255;
            // Each channel is rounded before being shifted back into place; blending 0x00 toward
            // 0xFF at amount 0.5 gives 127.5, which becomes 128.
            result |= (int) Math.round(a + (b - a) * amount) << shift;
        }
        return result;
    }
}
