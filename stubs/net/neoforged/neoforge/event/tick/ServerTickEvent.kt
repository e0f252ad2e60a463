// Stand-in for NeoForge (not served): the server tick events, on the real event bus.
package net.neoforged.neoforge.event.tick

import net.neoforged.bus.api.Event

abstract class ServerTickEvent : Event() {
    class Pre : ServerTickEvent()

    class Post : ServerTickEvent()
}
