package io.github.cyreria.pvpflag

/** Entrada de flag de un jugador en el estado global. */
data class PlayerFlagEntry(
    val enabled: Boolean,
    val timeoutRemainingTicks: Int = 0
) {
    /**
     * A flag counting down to off is still enabled until the ticks reach zero.
     */
    val isDisabling get() = enabled && timeoutRemainingTicks > 0
    val isEffectivelyEnabled get() = enabled // timeoutRemainingTicks > 0 no cambia effective
    /**
     * Converts at 20 ticks per second, so 100 ticks gives 5.0 seconds; otherwise 0.
     */
    fun remainingSeconds() = if (isDisabling) timeoutRemainingTicks / 20f else 0f
}
