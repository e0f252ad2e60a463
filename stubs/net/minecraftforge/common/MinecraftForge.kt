// Stand-in for Forge (not served): the game event bus.
package net.minecraftforge.common

import net.minecraftforge.eventbus.api.IEventBus

object MinecraftForge {
    @JvmField
    val EVENT_BUS = IEventBus()
}
