package io.github.cyreria.pvpflag

import io.github.cyreria.pvpflag.networking.PvpFlagNetwork
import java.util.UUID

/** Estado global del cliente — almacena los flags recibidos del server. */
object PvpFlagClientState {
    private val flags = mutableMapOf<UUID, ClientFlagState>()

    @JvmStatic
    fun getFlag(uuid: UUID): Boolean = flags[uuid]?.enabled ?: false

    @JvmStatic
    fun isDisabling(uuid: UUID): Boolean = flags[uuid]?.isDisabling ?: false

    @JvmStatic
    fun getRemainingTimeout(uuid: UUID): Float = flags[uuid]?.remainingTimeout ?: 0f

    @JvmStatic
    fun setFlag(uuid: UUID, stateByte: Byte, remainingSeconds: Float = 0f) {
        // STATE_DISABLED means off, any other value on; only STATE_DISABLING carries a countdown.
        flags[uuid] = ClientFlagState(
            enabled = stateByte != PvpFlagNetwork.STATE_DISABLED,
            remainingTimeout = if (stateByte == PvpFlagNetwork.STATE_DISABLING) remainingSeconds else 0f
        )
    }

    @JvmStatic
    fun tick() {
        // Lowers every countdown by one tick and clamps it at zero, so 5.0 seconds reaches 0 after
        // 100 ticks.
        flags.forEach { (_, state) ->
            if (state.remainingTimeout > 0f) {
                state.remainingTimeout -= 0.05f  // 50ms por tick
                if (state.remainingTimeout < 0f) state.remainingTimeout = 0f
            }
        }
    }

    @JvmStatic
    fun clear() {
        // Drops every stored flag, so lookups fall back to disabled with no countdown.
        flags.clear()
    }
}
