// Stand-in for Forge (not served): client registration events. Registered keys and overlays go to
// the stand-in game's keyboard and HUD.
package net.minecraftforge.client.event

import net.minecraft.class_304
import net.minecraftforge.client.gui.overlay.IGuiOverlay
import standin.Game

class RegisterKeyMappingsEvent {
    fun register(keyMapping: class_304) {
        Game.keyMappings += keyMapping
    }
}

class RegisterGuiOverlaysEvent {
    fun registerAboveAll(id: String, overlay: IGuiOverlay) {
        // Forge passes its ForgeGui as gui; this passes null.
        Game.hudLayers += { graphics, deltaTracker ->
            val partialTick = deltaTracker.getGameTimeDeltaPartialTick(false)
            overlay.render(null, graphics, partialTick, graphics.method_51421(), graphics.method_51443())
        }
    }
}
