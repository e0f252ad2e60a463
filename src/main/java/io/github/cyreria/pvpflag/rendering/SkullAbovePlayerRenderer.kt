package io.github.cyreria.pvpflag.rendering

import io.github.cyreria.pvpflag.PvpFlagClientState
import io.github.cyreria.pvpflag.PvpFlagConfig
import io.github.cyreria.pvpflag.hud.PvpFlagHudOverlay
import io.github.cyreria.pvpflag.location
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_742
import net.minecraft.class_898
import org.joml.Matrix4f

/**
 * Draws a camera-facing textured quad above players who have the PvP flag.
 */
object SkullAbovePlayerRenderer {
    /** Texture drawn above players that have the PvP flag enabled. */
    @JvmField
    val SKULL_TEXTURE: class_2960 = "textures/basic_skull.png".location()

    @JvmStatic
    fun renderSkull(
        dispatcher: class_898,
        player: class_742,
        poseStack: class_4587,
        bufferSource: class_4597,
        packedLight: Int
    ) {
        // Skip players excluded by their current state
        if (!player.method_7340() && !player.method_7325()) {
            // Don't render in F1 mode (hideGUI)
            if (class_310.method_1551().field_1690.field_1842) {
                // Returns before any pose change, so nothing needs popping.
                return
            }
            val playerId = player.method_5667()
            val pvpFlag = PvpFlagClientState.getFlag(playerId)
            // Only players whose PvP flag is set on this client get a skull.
            if (!pvpFlag) {
                return
            }

            // Check if player is within max distance
            val maxDistance: Int = PvpFlagConfig.ABOVE_PLAYER_MAX_DISTANCE.get()
            val distance = dispatcher.method_23168(player)
            // The dispatcher returns a squared distance, so the limit is squared to match; a
            // 64-block limit compares against 4096.0.
            val maxDistanceSq = (maxDistance * maxDistance).toDouble()
            if (distance > maxDistanceSq) {
                return
            }

            // Calculate alpha
            var alpha = 1.0f

            // Alpha decreases if player is sneaking
            if (player.method_21751()) {
                // Multiplies rather than assigns, so a sneaking player who is also disabling gets
                // 0.3 times the pulse alpha.
                alpha *= 0.3f // 30% opacity when sneaking
            }

            // Alpha pulses when player is disabling flag
            if (PvpFlagClientState.isDisabling(player.method_5667())) {
                val remainingTimeout = PvpFlagClientState.getRemainingTimeout(player.method_5667())
                // Uses world time as the pulse clock; with no loaded world the time falls back to
                // 0.
                val t = (class_310.method_1551().field_1687?.method_8510() ?: 0L).toFloat()
                val pulseAlpha = PvpFlagHudOverlay.computePulseAlpha(t, remainingTimeout)
                alpha *= pulseAlpha
            }

            // Skull Y position: above player's head (add 0.5 blocks above max height)
            val skullY = player.method_17682().toDouble() + 0.5

            // Configured skull size and offset
            val skullSize: Int = PvpFlagConfig.ABOVE_PLAYER_SKULL_SIZE.get()
            // Draw offsets are in pixel units, because they are applied after the pose is scaled
            // by 0.025.
            val drawX = PvpFlagConfig.ABOVE_PLAYER_SKULL_X.get().toFloat()
            val drawY = PvpFlagConfig.ABOVE_PLAYER_SKULL_Y_OFFSET.get().toFloat()
            // Half the width centres the quad horizontally on drawX, e.g. a size of 16 spans -8 to
            // +8.
            val halfSize = skullSize / 2.0f

            // Save rendering state
            poseStack.method_22903()

            // Position above the player
            poseStack.method_22904(0.0, skullY, 0.0)

            // Billboard effect - always face the camera
            poseStack.method_22907(dispatcher.method_24197())

            // Flip X/Y and scale down to pixel units
            poseStack.method_22905(-0.025f, -0.025f, 0.025f)

            // Get the pose matrix for vertex positioning
            val pose: Matrix4f = poseStack.method_23760().method_23761()

            // Convert alpha to ARGB color
            val alphaInt = (alpha * 255).toInt().coerceIn(0, 255)

            // Get vertex consumer for the skull texture
            val vertexConsumer = bufferSource.getBuffer(class_1921.method_23028(SKULL_TEXTURE))

            // Render the four vertices of the quad
            // Top-Left
            vertexConsumer.method_22918(pose, -halfSize + drawX, -skullSize + drawY, 0.0f)
                .method_1336(255, 255, 255, alphaInt)
                .method_22913(0.0f, 0.0f)
                .method_60803(packedLight)

            // Top-Right
            vertexConsumer.method_22918(pose, halfSize + drawX, -skullSize + drawY, 0.0f).method_1336(
                255,
                255,
                255,
                alphaInt
            ).method_22913(
                1.0f,
                0.0f
            ).method_60803(packedLight)

            // Bottom-Right
            vertexConsumer.method_22918(pose, halfSize + drawX, drawY, 0.0f).method_1336(
                255,
                255,
                255,
                alphaInt
            ).method_22913(
                1.0f,
                1.0f
            ).method_60803(packedLight)

            // Bottom-Left
            vertexConsumer.method_22918(pose, -halfSize + drawX, drawY, 0.0f).method_1336(
                255,
                255,
                255,
                alphaInt
            ).method_22913(
                0.0f,
                1.0f
            ).method_60803(packedLight)

            // Pops the pose pushed before the translate, keeping the stack balanced for later
            // renderers; every early return comes before the push.
            poseStack.method_22909()
        }
    }
}
