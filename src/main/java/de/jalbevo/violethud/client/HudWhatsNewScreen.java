/*
 * Shows a scrollable changelog panel built from HudUpdateLog.ENTRIES, with a button to the theme
 * screen and a back button to the parent screen. init lays out the panel, wraps every entry into
 * fixed-height rows and sums their height. mouseScrolled and clampScroll keep scrollOffset within
 * that height, and extractRenderState draws the visible rows plus a proportional scrollbar. The
 * panel bounds, contentHeight and scrollOffset are set in init and read by the other methods.
 */
package de.jalbevo.violethud.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class HudWhatsNewScreen extends Screen {
    /**
     * Row height in pixels; content height, scroll step and row placement are all multiples of it.
     */
    private static final int LINE_HEIGHT = 11;

    private final Screen parent;
    private final List<LogLine> lines = new ArrayList<>();
    private int panelLeft;
    private int panelRight;
    private int panelTop;
    private int panelBottom;
    private int contentHeight;
    /**
     * Pixels the content is moved up, held by clampScroll between zero and the content height
     * minus the visible area.
     */
    private int scrollOffset;

    public HudWhatsNewScreen(Screen parent) {
        super(Component.literal(FaibysVioletHudClient.tr("news.title")));
        this.parent = parent;
    }

    private Component text(String key) {
        return Component.literal(FaibysVioletHudClient.tr(key));
    }

    @Override
    protected void init() {
        // The panel is at most 390 pixels wide and otherwise leaves 12 pixels on each side; the
        // two buttons split that width around a 6-pixel gap.
        int width = Math.min(390, this.width - 24);
        this.panelLeft = (this.width - width) / 2;
        this.panelRight = this.panelLeft + width;
        this.panelTop = 43;
        // The bottom leaves room for the button row but stays at least 24 pixels below the top on
        // a very short window.
        this.panelBottom = Math.max(this.panelTop + 24, this.height - 42);
        int buttonWidth = (width - 6) / 2;

        // Screen init runs again on resize, so rows are rebuilt for the new width rather than
        // appended.
        this.lines.clear();
        HudLanguage language = FaibysVioletHudClient.config().language();
        int textWidth = width - 24;
        for (HudUpdateLog.Entry entry : HudUpdateLog.ENTRIES) {
            lines.add(new LogLine(this.font.split(Component.literal(
                            FaibysVioletHudClient.tr("log.version", entry.version(), entry.title(language))),
                    textWidth), true));
            // Bullets are numbered from 1 to entry.count() inclusive, and each may wrap into
            // several rows.
            for (int i = 1; i <= entry.count(); i++) {
                lines.add(new LogLine(this.font.split(
                        Component.literal("• " + entry.line(language, i)),
                        textWidth), false));
            }
            // One empty row after each entry acts as a spacer and counts toward contentHeight.
            lines.add(new LogLine(List.of(FormattedCharSequence.EMPTY), false));
        }
        // Each wrapped row costs LINE_HEIGHT, so a one-row heading, bullets wrapping to three rows
        // and the spacer add 5 × 11 = 55 pixels.
        this.contentHeight = lines.stream()
                .mapToInt(line -> line.text().size() * LINE_HEIGHT)
                .sum();
        // A resize can shrink the content or enlarge the panel, which would leave the old offset
        // past the new maximum.
        clampScroll();

        this.addRenderableWidget(Button.builder(text("news.colors"), button ->
                        Minecraft.getInstance().setScreenAndShow(new HudThemeScreen(this)))
                .bounds(this.panelLeft, this.height - 30, buttonWidth, 20)
                .build());
        this.addRenderableWidget(Button.builder(text("menu.back"), button -> this.onClose())
                .bounds(this.panelLeft + buttonWidth + 6, this.height - 30, buttonWidth, 20)
                .build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX < this.panelLeft || mouseX >= this.panelRight || mouseY < this.panelTop || mouseY >= this.panelBottom) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        // One wheel notch moves three rows. A verticalAmount of 1.0 subtracts 33 pixels, which
        // moves the view toward the top.
        this.scrollOffset -= (int) Math.round(verticalAmount * 3.0 * LINE_HEIGHT);
        clampScroll();
        return true;
    }

    private void clampScroll() {
        // The visible area excludes 10 pixels of padding. A 200-pixel panel with 300 pixels of
        // content caps the offset at 300 - 190 = 110, and content that fits caps it at 0.
        int viewportHeight = this.panelBottom - this.panelTop - 10;
        this.scrollOffset = Math.clamp(this.scrollOffset, 0, Math.max(0, this.contentHeight - viewportHeight));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        HudTheme theme = FaibysVioletHudClient.config().theme();
        graphics.centeredText(this.font, this.title, this.width / 2, 12, theme.textHigh);
        graphics.centeredText(this.font, text("log.scroll_hint"), this.width / 2, 26, 0xFFBBBBBB);

        graphics.fill(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom,
                theme.panelWithAlpha(235));

        // The scissor clips rows that straddle the panel edges; the bounds test below skips rows
        // that lie wholly outside it.
        graphics.enableScissor(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom);
        int y = this.panelTop + 5 - this.scrollOffset;
        for (LogLine line : lines) {
            int color = line.heading() ? theme.textHigh : 0xFFE0E0E0;
            for (FormattedCharSequence text : line.text()) {
                if (y + LINE_HEIGHT >= this.panelTop && y < this.panelBottom) {
                    graphics.text(this.font, text, this.panelLeft + 8, y, color);
                }
                // y advances for every row, whether or not it is drawn, so later rows keep their
                // place.
                y += LINE_HEIGHT;
            }
        }
        graphics.disableScissor();

        int viewportHeight = this.panelBottom - this.panelTop;
        if (this.contentHeight > viewportHeight) {
            int trackX = this.panelRight - 4;
            // Thumb size is the visible share of the content, with a 12-pixel minimum; a 200-pixel
            // panel and 400 pixels of content give 100.
            int thumbHeight = Math.max(12, viewportHeight * viewportHeight / this.contentHeight);
            int thumbTravel = viewportHeight - thumbHeight;
            int maxScroll = this.contentHeight - (viewportHeight - 10);
            // maxScroll matches the cap in clampScroll, so the offset maps linearly onto the
            // thumb's travel. In the example above, maxScroll is 210, and an offset of 105 places
            // the thumb 105 × 100 / 210 = 50 pixels down.
            int thumbY = this.panelTop + (maxScroll <= 0 ? 0 : this.scrollOffset * thumbTravel / maxScroll);
            graphics.fill(trackX, this.panelTop, this.panelRight, this.panelBottom, 0x66000000);
            graphics.fill(trackX, thumbY, this.panelRight, thumbY + thumbHeight, theme.edgeHigh);
        }
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * One wrapped text block; heading selects the theme highlight colour instead of light grey.
     */
    private record LogLine(List<FormattedCharSequence> text, boolean heading) {
    }
}
