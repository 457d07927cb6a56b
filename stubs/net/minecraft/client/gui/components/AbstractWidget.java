// Stand-in for the game's widget: label, bounds, active flag and tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /**
     * Bounds are final here; the game's widget can be moved.
     */
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public boolean active = true;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    // Host side: a click on the widget; an inactive one does nothing.
    public final void press() {
        if (active) onPress();
    }

    protected void onPress() {
    }
}
