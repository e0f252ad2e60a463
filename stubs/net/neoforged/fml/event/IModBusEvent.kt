// Stand-in for NeoForge FML (not served): marks the events that are posted on the mod bus.
package net.neoforged.fml.event

interface IModBusEvent
