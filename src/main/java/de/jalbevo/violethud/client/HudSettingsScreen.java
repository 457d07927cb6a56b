/*
 * Settings screen that edits the shared HudConfig: language, theme, scale, position and the join
 * hint, with buttons that open the theme, info-slot and what's-new screens. Each of those
 * sub-screens receives this screen as its parent, so closing them returns here. Widgets are placed
 * relative to a top offset derived from the screen height. extractRenderState repeats the same
 * formula to draw section headers and dividers between the rows. Changes that alter many labels
 * trigger rebuildWidgets so that init recreates every widget. The config is saved before a
 * sub-screen opens, on close and on removal.
 */
package de.jalbevo.violethud.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HudSettingsScreen extends Screen {
    private final Screen parent;
    private final HudConfig config = FaibysVioletHudClient.config();
    private ScaleSlider scaleSlider;

    public HudSettingsScreen(Screen parent) {
        super(Component.literal("Quill’s Custom HUD"));
        this.parent = parent;
    }

    /**
     * Resolves the key in the config's current language on every call, so widgets created after a
     * language change show the new text.
     */
    private Component text(String key, Object... arguments) {
        return Component.literal(HudText.get(config.language(), key, arguments));
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Centres a block about 230 pixels tall, with a floor of 40 that keeps it below the title
        // and subtitle. Example: a height of 300 gives 35, which is raised to 40, while a height
        // of 480 gives 125.
        int top = Math.max(40, (this.height - 230) / 2);
        // Every label was resolved in the old language, so the whole set of widgets is rebuilt
        // after cycling.
        Button language = this.addRenderableWidget(Button.builder(text("menu.language", config.language().displayName()), button -> {
            config.setLanguage(config.language().next());
            config.save();
            rebuildWidgets();
        }).bounds(centerX - 155, top, 152, 20).build());
        language.setTooltip(Tooltip.create(text("language.hint")));

        Button themes = this.addRenderableWidget(Button.builder(text("menu.theme", config.theme().label(config.language())), button -> {
            // The config is saved before the screen switch, so the new screen and the disk both
            // see the current state.
            config.save();
            Minecraft.getInstance().setScreenAndShow(new HudThemeScreen(this));
        }).bounds(centerX + 3, top, 152, 20).build());
        String status = config.theme().status(config.language());
        themes.setTooltip(Tooltip.create(Component.literal(config.theme().label(config.language()) + (status.isBlank() ? "" : " · " + status))));

        // The slider is kept in a field so that the quick buttons can move it.
        this.scaleSlider = this.addRenderableWidget(new ScaleSlider(centerX - 155, top + 36, 310, 20));
        // The quick buttons are 58 wide and spaced 63 apart, which leaves 5-pixel gaps and spans
        // from centerX - 155 to centerX + 155.
        int quickY = top + 60;
        this.addRenderableWidget(quickButton("25 %", centerX - 155, quickY, 25));
        this.addRenderableWidget(quickButton("50 %", centerX - 92, quickY, 50));
        this.addRenderableWidget(quickButton("75 %", centerX - 29, quickY, 75));
        this.addRenderableWidget(quickButton("100 %", centerX + 34, quickY, 100));
        this.addRenderableWidget(quickButton("150 %", centerX + 97, quickY, 150));

        // A position change only updates the config here; it reaches disk when the screen closes
        // or is removed.
        this.addRenderableWidget(CycleButton.builder((HudConfig.Position position) -> Component.literal(position.label(config.language())),
                        config.position())
                .withValues(HudConfig.Position.values())
                .create(centerX - 155, top + 84, 152, 20, text("menu.position"), (button, value) -> config.setPosition(value)));

        this.addRenderableWidget(Button.builder(hintLabel(), button -> {
            // Only this button's label depends on the flag, so it is relabelled in place rather
            // than rebuilt.
            config.setShowJoinHint(!config.showJoinHint());
            button.setMessage(hintLabel());
        }).bounds(centerX + 3, top + 84, 152, 20).build());

        this.addRenderableWidget(Button.builder(text("menu.info_slots"), button -> {
            config.save();
            Minecraft.getInstance().setScreenAndShow(new HudInfoSlotsScreen(this));
        }).bounds(centerX - 155, top + 120, 310, 20).build());

        this.addRenderableWidget(Button.builder(text("menu.reset"), button -> {
            // The rebuild makes the slider and the position cycle show the restored values.
            config.resetDisplay();
            config.save();
            rebuildWidgets();
        }).bounds(centerX - 155, top + 144, 152, 20).build());

        this.addRenderableWidget(Button.builder(text("menu.done"), button -> onClose())
                .bounds(centerX + 3, top + 144, 152, 20).build());
        Button news = this.addRenderableWidget(Button.builder(text("menu.whats_new"), button -> {
            config.save();
            Minecraft.getInstance().setScreenAndShow(new HudWhatsNewScreen(this));
        }).bounds(centerX - 155, top + 168, 310, 20).build());
        news.setTooltip(Tooltip.create(text("menu.news_hint")));
    }

    private Button quickButton(String label, int x, int y, int percent) {
        // Going through the slider keeps its handle, its label and the config in step.
        return Button.builder(Component.literal(label), button -> scaleSlider.setPercent(percent)).bounds(x, y, 58, 20).build();
    }

    private Component hintLabel() {
        return text("menu.hint", HudText.get(config.language(), config.showJoinHint() ? "state.on" : "state.off"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
        super.extractRenderState(context, mouseX, mouseY, tickDelta);
        context.centeredText(this.font, this.title, this.width / 2, 12, config.theme().textHigh);
        context.centeredText(this.font, text("menu.subtitle"), this.width / 2, 25, 0xFFBBB6C0);
        // This must stay identical to the formula in init, or the headers drift away from their
        // widgets.
        int top = Math.max(40, (this.height - 230) / 2);
        context.text(this.font, text("menu.section.appearance"), this.width / 2 - 155, top - 10, config.theme().textHigh, true);
        // The divider sits four pixels below the row that starts at top and is 20 tall, above the
        // layout header at top + 26.
        context.fill(this.width / 2 - 155, top + 24, this.width / 2 + 155, top + 25, config.theme().edgeLow);
        context.text(this.font, text("menu.section.layout"), this.width / 2 - 155, top + 26, config.theme().textHigh, true);
        // The second divider sits between the position row, which ends at top + 104, and the
        // info-slots button at top + 120.
        context.fill(this.width / 2 - 155, top + 108, this.width / 2 + 155, top + 109, config.theme().edgeLow);
        context.text(this.font, text("menu.section.information"), this.width / 2 - 155, top + 110, config.theme().textHigh, true);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one after persisting the settings.
        config.save();
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    @Override
    public void removed() {
        config.save();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the settings are open.
        return false;
    }

    // maps the slider range 0..1 onto a scale of 1..150 percent
    private final class ScaleSlider extends AbstractSliderButton {
        /**
         * Maps the stored percent back into the 0..1 range. Example: 100 % gives 99 / 149, which
         * is about 0.664.
         */
        private ScaleSlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), (config.scalePercent() - 1) / 149.0D);
            // The base constructor receives an empty message, so the label is filled in right
            // away.
            this.updateMessage();
        }

        private void setPercent(int percent) {
            // Clamps to 1..150 before mapping, so 150 gives 1.0 and 25 gives 24 / 149.
            this.value = (Math.max(1, Math.min(150, percent)) - 1) / 149.0D;
            // Assigning value alone does not touch the config, so applyValue has to run
            // afterwards.
            this.applyValue();
        }

        @Override
        protected void updateMessage() {
            this.setMessage(text("menu.scale", config.scalePercent()));
        }

        @Override
        protected void applyValue() {
            // Example: a value of 0.5 gives round(74.5) = 75, and adding 1 gives 76 %. A round
            // trip from 100 % goes to 99 / 149, then to 99, then back to 100.
            config.setScalePercent(1 + (int) Math.round(this.value * 149.0D));
            updateMessage();
        }
    }
}
