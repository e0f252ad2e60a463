/*
 * Each subclass starts its own Game on one loader and inherits the key test, so the same flag
 * cycle is checked on Fabric, Forge and NeoForge. ForgeTest and NeoForgeTest add nothing else.
 */
package io.github.cyreria.pvpflag

import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import standin.Game

/** Starts the stand-in game on [loader] with alice (this client's player) and bob. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class LoaderTest(loader: String) {
    init {
        Game.start(loader, Files.createTempDirectory("pvpflag"))
        Game.run("join alice")
        Game.run("join bob")
    }

    @Test
    fun `K switches the flag and a disable counts down to off`() {
        val on = Game.run("key")
        assertTrue(sync("alice", "alice", 1) in on && sync("bob", "alice", 1) in on)
        // The second press starts a 5-second disable. Only alice is told, with the countdown
        // attached, and bob sees no change.
        assertEquals(listOf(sync("alice", "alice", 2, 5.0f)), Game.run("key").filter { "flag_sync" in it })
        // A third press cancels the disable, and bob is sent state 1 again.
        assertTrue(sync("bob", "alice", 1) in Game.run("key"))

        Game.run("key")
        assertTrue(Game.run("tick 99").none { "flag_sync" in it })
        // After 99 of the 100 ticks, 0.05 seconds, one tick at 20 per second, is left on the
        // client.
        assertEquals(0.05f, PvpFlagClientState.getRemainingTimeout(Game.uuid("alice")), 0.001f)
        val off = Game.run("tick")
        assertTrue(sync("alice", "alice", 0) in off && sync("bob", "alice", 0) in off)
    }

    /**
     * This builds the exact line PlayPackets prints for a flag_sync sent from the server.
     */
    protected fun sync(to: String, about: String, state: Int, seconds: Float = 0.0f) =
        "server -> $to: pvpflag:flag_sync uuid=$about stateByte=$state remainingSeconds=$seconds"
}

class ForgeTest : LoaderTest("forge")

class NeoForgeTest : LoaderTest("neoforge")
