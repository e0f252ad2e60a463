/*
 * Writes both config files before Game.start so they are read at start-up, then checks that the
 * server file's MUTUAL logic and zero timeout take effect and that the client file is corrected on
 * disk.
 */
package io.github.cyreria.pvpflag

import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import standin.Game

/** The server file asks for MUTUAL and instant disabling; the client file holds one value out of range. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ConfigTest {
    private val config = Files.createDirectories(Files.createTempDirectory("pvpflag").resolve("config"))

    init {
        // Only the keys under test are written, so the other settings fall back to their defaults.
        Files.writeString(config.resolve("pvpflag-server.toml"), "[general]\nflagLogic = \"MUTUAL\"\ndisableTimeoutSeconds = 0\n")
        Files.writeString(config.resolve("pvpflag-client.toml"), "[above_player]\nabovePlayerMaxDistance = 1000\n")
        Game.start("fabric", config.parent)
        Game.run("join alice")
        Game.run("join bob")
    }

    @Test
    fun `MUTUAL lets player damage through only when both flags are on`() {
        listOf("join carol", "join dave", "key carol").forEach { Game.run(it) }
        assertEquals(listOf("carol hits dave: blocked, health 20.0"), Game.run("hit carol dave"))
        Game.run("key dave")
        // The hit is let through only after dave's own key turns his flag on too, and his health
        // drops from 20.0 to 19.0.
        assertEquals(listOf("carol hits dave: hurt, health 19.0"), Game.run("hit carol dave"))
    }

    @Test
    fun `a timeout of 0 switches off at once`() {
        Game.run("key")
        // The first key turned alice on. The second one would normally start a countdown, but with
        // a timeout of 0 it sends bob state 0 with 0.0 seconds left.
        assertTrue("server -> bob: pvpflag:flag_sync uuid=alice stateByte=0 remainingSeconds=0.0" in Game.run("key"))
    }

    @Test
    fun `a value out of range and the missing values take their defaults, written to the file`() {
        listOf("join erin", "key erin").forEach { Game.run(it) }
        // At distance 100 no skull is drawn, which is beyond the default maximum of 64 that
        // replaces the out-of-range 1000.
        assertTrue(Game.run("render erin 100").none { it.startsWith("vertex") })
        val written = Files.readString(config.resolve("pvpflag-client.toml"))
        // The file is rewritten with the corrected value and with keys it never had, such as the X
        // offset default of 95.
        assertTrue("abovePlayerMaxDistance = 64" in written && "hudSkullXOffset = 95" in written, written)
    }
}
