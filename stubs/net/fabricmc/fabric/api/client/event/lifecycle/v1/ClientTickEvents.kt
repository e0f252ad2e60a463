// Stand-in for Fabric API (not served): the client tick event.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.client.Minecraft

object ClientTickEvents {
    @JvmField
    val END_CLIENT_TICK = Event<(Minecraft) -> Unit>()
}
