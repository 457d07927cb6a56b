// Stand-in for the game's text style: colour, bold, underline and click event.
package net.minecraft.network.chat;

/**
 * Has only four of the game's style fields; italic, hover event and font are absent.
 */
public record Style(Integer color, boolean bold, boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, false, null);

    public Style withColor(int color) {
        return new Style(color, bold, underlined, clickEvent);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold, underlined, clickEvent);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, bold, underlined, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, underlined, clickEvent);
    }
}
