package io.github.cyreria.pvpflag

/** Estado de flag recibido del server y almacenado en el cliente. */
data class ClientFlagState(val enabled: Boolean, var remainingTimeout: Float = 0f) {
    /**
     * True only while a pending disable countdown is running; a disabled flag never counts as
     * disabling.
     */
    val isDisabling get() = enabled && remainingTimeout > 0f
}
