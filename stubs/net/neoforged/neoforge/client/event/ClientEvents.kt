// Stand-in for NeoForge (not served): the client events, on the real event bus. Registered keys
// and layers go to the stand-in game's keyboard and HUD.
package net.neoforged.neoforge.client.event

import net.minecraft.class_2960
import net.minecraft.class_304
import net.minecraft.class_332
import net.minecraft.client.DeltaTracker
import net.neoforged.bus.api.Event
import net.neoforged.fml.event.IModBusEvent
import standin.Game

abstract class ClientTickEvent : Event() {
    class Pre : ClientTickEvent()

    class Post : ClientTickEvent()
}

class RegisterKeyMappingsEvent : Event(), IModBusEvent {
    fun register(keyMapping: class_304) {
        Game.keyMappings += keyMapping
    }
}

class RegisterGuiLayersEvent : Event(), IModBusEvent {
    fun registerAboveAll(id: class_2960, layer: (class_332, DeltaTracker) -> Unit) {
        // The id is ignored here; NeoForge keeps each layer under its id.
        Game.hudLayers += layer
    }
}
