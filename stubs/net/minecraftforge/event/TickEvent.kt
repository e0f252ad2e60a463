// Stand-in for Forge (not served): tick events, posted at the START and the END of each tick.
package net.minecraftforge.event

open class TickEvent(val phase: Phase) {
    enum class Phase { START, END }

    class ServerTickEvent(phase: Phase) : TickEvent(phase)

    class ClientTickEvent(phase: Phase) : TickEvent(phase)
}
