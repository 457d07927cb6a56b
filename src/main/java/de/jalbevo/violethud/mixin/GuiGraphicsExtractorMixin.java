package de.jalbevo.violethud.mixin;

import de.jalbevo.violethud.client.FaibysVioletHudClient;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Sends every sprite drawn through the current theme, which swaps the vanilla HUD sprites for its own.
 */
@Mixin(GuiGraphicsExtractor.class)
public class GuiGraphicsExtractorMixin {
    /**
     * The sprite argument is swapped at HEAD, before the method uses it. The theme returns sprites
     * it does not replace unchanged, as the crosshair test shows.
     */
    @ModifyVariable(method = "blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V",
            at = @At("HEAD"), argsOnly = true)
    private Identifier faibysVioletHud$themeSprite(Identifier sprite) {
        return FaibysVioletHudClient.config().theme().sprite(sprite);
    }
}
