/*
 * Carries one player's PvP flag state from server to client. CODEC writes the UUID, then the state
 * byte, and appends the remainingSeconds float only when that byte is STATE_DISABLING. The reader
 * follows the same order, so both sides agree on how many bytes each message holds.
 */
package io.github.cyreria.pvpflag.networking

import io.github.cyreria.pvpflag.location
import java.util.UUID
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

/**
 * Syncs a player's PvP flag state to all clients.
 * State byte: 0 = disabled, 1 = enabled, 2 = disabling (timer running)
 * When state == 2, [remainingSeconds] carries the countdown.
 */
class FlagSyncPayload(
    val uuid: UUID,
    val stateByte: Byte,
    val remainingSeconds: Float
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<FlagSyncPayload> = TYPE

    companion object {
        @JvmField
        val ID: class_2960 = "flag_sync".location()

        @JvmField
        val TYPE: class_8710.class_9154<FlagSyncPayload> = class_8710.class_9154(ID)

        @JvmField
        val CODEC: class_9139<class_2540, FlagSyncPayload> = class_8710.method_56484(
            { payload, buffer ->
                buffer.method_10797(payload.uuid)
                buffer.method_52997(payload.stateByte.toInt())
                // The float exists on the wire only for the disabling state, so the reader must
                // test the same byte, or it would read the next data as a countdown.
                if (payload.stateByte == PvpFlagNetwork.STATE_DISABLING) {
                    buffer.method_52941(payload.remainingSeconds)
                }
            },
            { buffer ->
                val uuid = buffer.method_10790()
                val stateByte = buffer.readByte()
                val remainingSeconds = if (stateByte == PvpFlagNetwork.STATE_DISABLING) {
                    buffer.readFloat()
                } else {
                    // Non-disabling states send no countdown, so 0f fills the field.
                    0f
                }
                FlagSyncPayload(uuid, stateByte, remainingSeconds)
            }
        )
    }
}
