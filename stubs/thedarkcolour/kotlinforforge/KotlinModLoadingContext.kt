// Stand-in for Kotlin for Forge (not served): the mod event bus.
package thedarkcolour.kotlinforforge

import net.minecraftforge.eventbus.api.IEventBus

object KotlinModLoadingContext {
    val kEventBus = IEventBus()

    fun get() = this
}
