/*
 * Theme picker that shows the eight selectable themes in a two-column grid and GREEN and VANILLA
 * as inactive buttons underneath. Picking a theme writes it to the config, saves, and rebuilds the
 * widgets so the "> <" marker moves to it. Closing marks the ORANGE launch notice as seen, which
 * switches its suffix from the new-launch text to the plain launch text on the next visit, then
 * saves and returns to the parent. Rendering draws the section headers at offsets tied to the same
 * top value as init and shows a hotbar preview at the bottom.
 */
package de.jalbevo.violethud.client;

import static de.jalbevo.violethud.client.FaibysVioletHudClient.tr;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class HudThemeScreen extends Screen {
    private final Screen parent;
    private final HudConfig config = FaibysVioletHudClient.config();

    public HudThemeScreen(Screen parent) {
        super(Component.literal(tr("theme.title")));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // This must match the formula in extractRenderState so that the headers line up with the
        // grid.
        int top = Math.max(48, (this.height - 200) / 2);
        HudTheme[] themes = {HudTheme.VIOLET, HudTheme.BLACK, HudTheme.WHITE, HudTheme.ORANGE, HudTheme.BLUE, HudTheme.RED, HudTheme.GOLD, HudTheme.FROST};
        for (int index = 0; index < themes.length; index++) {
            HudTheme theme = themes[index];
            String label = displayLabel(theme);
            // The current theme is wrapped in arrows; the rebuild after a click moves the arrows.
            if (theme == config.theme()) label = "> " + label + " <";
            Button button = this.addRenderableWidget(Button.builder(Component.literal(label), clicked -> {
                        config.setTheme(theme);
                        config.save();
                        rebuildWidgets();
                    })
                    .bounds(this.width / 2 - 155 + (index % 2) * 158, top + (index / 2) * 24, 152, 20).build());
            if (theme == HudTheme.ORANGE)
                button.setTooltip(Tooltip.create(Component.literal(tr("theme.launch_hint"))));
        }
        HudTheme[] planned = {HudTheme.GREEN, HudTheme.VANILLA};
        for (int index = 0; index < planned.length; index++) {
            HudTheme theme = planned[index];
            Button disabled = this.addRenderableWidget(Button.builder(Component.literal(theme.label(config.language())), ignored -> {
                    }).bounds(this.width / 2 - 155 + index * 158, top + 120, 152, 20).build());
            // Being inactive, the button ignores clicks but still shows its tooltip.
            disabled.active = false;
            disabled.setTooltip(Tooltip.create(Component.literal(tr(
                    theme == HudTheme.GREEN ? "theme.modrinth_hint" : "theme.locked_hint"))));
        }
        this.addRenderableWidget(Button.builder(Component.literal(tr("menu.back")), button -> onClose())
                .bounds(this.width / 2 - 155, top + 152, 310, 20).build());
    }

    private String displayLabel(HudTheme theme) {
        String label = theme.label(config.language());
        if (theme == HudTheme.VIOLET) return label + " · " + tr("theme.default");
        if (theme == HudTheme.ORANGE) return label + " · " + tr(
                config.curseForgeThemeSeen() ? "theme.launch" : "theme.new_launch");
        if (theme == HudTheme.FROST) return label + " · " + tr("theme.new");
        return label;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float tickDelta) {
        super.extractRenderState(context, mouseX, mouseY, tickDelta);
        context.centeredText(this.font, this.title, this.width / 2, 12, config.theme().textHigh);
        context.centeredText(this.font, Component.literal(tr("theme.subtitle")), this.width / 2, 25, 0xFFBBB6C0);
        int top = Math.max(48, (this.height - 200) / 2);
        context.text(this.font, Component.literal(tr("theme.available")), this.width / 2 - 155, top - 11, config.theme().textHigh, true);
        context.text(this.font, Component.literal(tr("theme.planned")), this.width / 2 - 155, top + 109, 0xFF99949D, true);
        // The preview is 182 wide and centred at the bottom like the in-game hotbar; the 24 by 23
        // selection frame sits one pixel higher and is centred on the middle slot.
        context.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar"), this.width / 2 - 91, this.height - 27, 182, 22);
        context.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar_selection"), this.width / 2 - 12, this.height - 28, 24, 23);
    }

    @Override
    public void onClose() {
        // The flag is set only on this path, so the new-launch label stays until the player leaves
        // through onClose.
        config.markCurseForgeThemeSeen();
        config.save();
        Minecraft.getInstance().setScreenAndShow(parent);
    }

    @Override
    public void removed() {
        config.save();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
