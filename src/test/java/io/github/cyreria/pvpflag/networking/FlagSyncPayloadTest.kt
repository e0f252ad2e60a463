/*
 * Checks that FlagSyncPayload.CODEC writes and reads a payload symmetrically, leaving no unread
 * bytes in the Netty buffer.
 */
package io.github.cyreria.pvpflag.networking

import io.netty.buffer.Unpooled
import java.util.UUID
import net.minecraft.class_2540
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FlagSyncPayloadTest {
    @Test
    fun `the countdown travels only with the disabling state`() {
        assertEquals(3.5f, roundTrip(FlagSyncPayload(UUID.randomUUID(), PvpFlagNetwork.STATE_DISABLING, 3.5f)).remainingSeconds)
        // The 3.5 given with the enabled state is not carried, so it decodes as 0.0.
        assertEquals(0.0f, roundTrip(FlagSyncPayload(UUID.randomUUID(), PvpFlagNetwork.STATE_ENABLED, 3.5f)).remainingSeconds)
    }

    /** Decoding must read exactly what was encoded. */
    private fun roundTrip(payload: FlagSyncPayload): FlagSyncPayload {
        val bytes = Unpooled.buffer()
        FlagSyncPayload.CODEC.encode(class_2540(bytes), payload)
        val decoded = FlagSyncPayload.CODEC.decode(class_2540(bytes))
        assertEquals(payload.uuid, decoded.uuid)
        assertEquals(payload.stateByte, decoded.stateByte)
        // Nothing is left over, so the enabled form writes no float that decoding would skip.
        assertEquals(0, bytes.readableBytes())
        return decoded
    }
}
