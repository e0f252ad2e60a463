// Stand-in for Forge (not served): a HUD overlay.
package net.minecraftforge.client.gui.overlay

import net.minecraft.class_332

fun interface IGuiOverlay {
    fun render(gui: Any?, graphics: class_332, partialTick: Float, screenWidth: Int, screenHeight: Int)
}
