// Stand-in for the game's GUI drawing: nothing is rendered; each call is recorded in order, its
// corners put through the current pose, so what was drawn and where can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record Call(String kind, String what, float x1, float y1, float x2, float y2, int color) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%s %s (%.1f, %.1f)-(%.1f, %.1f) #%08X", kind, what, x1, y1, x2, y2, color);
        }
    }

    public final List<Call> calls = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", "", x1, y1, x2, y2, color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        record("outline", "", x, y, x + width, y + height, color);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        record("sprite", sprite.toString(), x, y, x + width, y + height, -1);
    }

    /**
     * The entity and seed are ignored, and the item is only recorded as a 16-pixel square named
     * after the stack; the game renders the item model.
     */
    public void item(Entity entity, ItemStack stack, int x, int y, int seed) {
        record("item", stack.name(), x, y, x + 16, y + 16, -1);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        record("decorations", Integer.toString(stack.count()), x, y, x + 16, y + 16, -1);
    }

    /**
     * The shadow flag is ignored here, and the recorded box is the font width by nine pixels; the
     * game draws the text, with a shadow when the flag is set.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, x + font.width(text), y + 9, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color, false);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text.getString()) / 2, y, color, true);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        record("scissor", "", x1, y1, x2, y2, 0);
    }

    public void disableScissor() {
        record("scissor", "off", 0, 0, 0, 0, 0);
    }

    private void record(String kind, String what, int x1, int y1, int x2, int y2, int color) {
        Vector2f from = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
        calls.add(new Call(kind, what, from.x, from.y, to.x, to.y, color));
    }
}
