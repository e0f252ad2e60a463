// Stand-in for Forge's event bus (not served): events go to the listeners of their type.
package net.minecraftforge.eventbus.api

import standin.subscribers

annotation class SubscribeEvent

class IEventBus {
    private val listeners = mutableListOf<Pair<Class<*>, (Any) -> Unit>>()

    /** The listener's parameter type is the event type it receives. */
    inline fun <reified T : Any> addListener(noinline listener: (T) -> Unit) = addListener(T::class.java) { listener(it as T) }

    fun addListener(type: Class<*>, listener: (Any) -> Unit) {
        listeners += type to listener
    }

    /** Adds each @SubscribeEvent method of [target]. */
    fun register(target: Any) = subscribers(target, SubscribeEvent::class.java).forEach { (type, listener) -> addListener(type, listener) }

    fun post(event: Any) = listeners.filter { it.first.isInstance(event) }.forEach { it.second(event) }
}
