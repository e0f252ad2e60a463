// Stand-in for NeoForge FML (not served): the setup events, on the real event bus.
package net.neoforged.fml.event.lifecycle

import net.neoforged.bus.api.Event
import net.neoforged.fml.event.IModBusEvent

class FMLCommonSetupEvent : Event(), IModBusEvent

class FMLClientSetupEvent : Event(), IModBusEvent
