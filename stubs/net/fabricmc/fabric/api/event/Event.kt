// Stand-in for Fabric API (not served): an event keeps its listeners, which the stand-in loader calls.
package net.fabricmc.fabric.api.event

/**
 * Fabric's Event offers invoker() instead; here the listeners are a public list.
 */
class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) {
        listeners += listener
    }
}
