package de.jalbevo.violethud.mixin;

import de.jalbevo.violethud.client.HudLiveStats;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundAwardStatsPacket;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the server's statistics answer to the live stats once the game has handled it.
 */
@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {
    /**
     * TAIL runs after the game has handled the statistics answer itself, so the HUD only receives
     * a packet the game has already processed.
     */
    @Inject(method = "handleAwardStats", at = @At("TAIL"))
    private void faibysVioletHud$acceptStats(ClientboundAwardStatsPacket packet, CallbackInfo info) {
        HudLiveStats.accept(packet);
    }
}
