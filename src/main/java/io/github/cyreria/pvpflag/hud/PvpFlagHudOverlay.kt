package io.github.cyreria.pvpflag.hud

import io.github.cyreria.pvpflag.PvpFlagClientState
import io.github.cyreria.pvpflag.PvpFlagConfig
import io.github.cyreria.pvpflag.rendering.SkullAbovePlayerRenderer
import kotlin.math.cos
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * Draws the skull on the HUD while the local player has the PvP flag, pulsing while it is disabling.
 */
object PvpFlagHudOverlay {
    private const val SKULL_SIZE = 16

    @JvmStatic
    fun render(graphics: class_332, partialTick: Float) {
        val client = class_310.method_1551()
        // No player means no world, so there is no flag to show.
        val player = client.field_1724 ?: return
        val playerId = player.method_5667()
        if (!PvpFlagClientState.getFlag(playerId)) {
            return
        }

        // Full opacity unless a disable is counting down.
        var alpha = 1.0f
        if (PvpFlagClientState.isDisabling(playerId)) {
            // The partial tick smooths the pulse between game ticks.
            val t = (client.field_1687?.method_8510() ?: 0L).toFloat() + partialTick
            alpha = computePulseAlpha(t, PvpFlagClientState.getRemainingTimeout(playerId))
        }

        // X is relative to the screen centre and Y to the bottom, so the skull keeps its place
        // beside the hotbar at any window size.
        val x = graphics.method_51421() / 2 + PvpFlagConfig.HUD_SKULL_X_OFFSET.get()
        // A larger Y offset places the skull higher.
        val y = graphics.method_51443() - PvpFlagConfig.HUD_SKULL_Y_OFFSET.get()

        graphics.method_51422(1.0f, 1.0f, 1.0f, alpha)
        // Draws the whole 16x16 texture once, at its own size.
        graphics.method_25290(SkullAbovePlayerRenderer.SKULL_TEXTURE, x, y, 0.0f, 0.0f, SKULL_SIZE, SKULL_SIZE, SKULL_SIZE, SKULL_SIZE)
        // Reset so later HUD elements are not tinted.
        graphics.method_51422(1.0f, 1.0f, 1.0f, 1.0f)
    }

    /**
     * Alpha in (0, 1] that rises and falls with [t] (ticks); the pulse quickens as
     * [remainingTimeout] (seconds) nears 0.
     */
    @JvmStatic
    fun computePulseAlpha(t: Float, remainingTimeout: Float): Float {
        // The pulse quickens as time runs out: 5 s left gives 0.15 + 0.6 / 6 = 0.25 rad per tick,
        // and 0 s gives 0.75. The +1 keeps the divisor at least 1.
        val speed = 0.15f + 0.6f / (1.0f + remainingTimeout)
        // Swings between 0.2 and 1.0, so the skull never disappears completely.
        return 0.6f + 0.4f * cos(t * speed)
    }
}
