// Stand-in for Fabric API (not served): the server tick event.
package net.fabricmc.fabric.api.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.server.MinecraftServer

object ServerTickEvents {
    @JvmField
    val END_SERVER_TICK = Event<(MinecraftServer) -> Unit>()
}
