// Stand-in for Fabric API (not served): the HUD render event.
package net.fabricmc.fabric.api.client.rendering.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_332
import net.minecraft.client.DeltaTracker

object HudRenderCallback {
    @JvmField
    val EVENT = Event<(class_332, DeltaTracker) -> Unit>()
}
