// Stand-in for the game's chat formatting: the colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA),
    YELLOW(0xFFFF55);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
