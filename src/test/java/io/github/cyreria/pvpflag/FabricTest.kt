/*
 * Runs the shared key-and-countdown test on Fabric, plus tests of rejoin sync, PERMISSIVE damage,
 * hit-cancelled disables, saved state across a restart, the legacy saved format, the HUD skull and
 * the skull drawn above other players.
 */
package io.github.cyreria.pvpflag

import net.minecraft.class_2487
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.Game

/** Each test leaves alice off and no countdown running, since they share one game. */
class FabricTest : LoaderTest("fabric") {
    @Test
    fun `a rejoining client is cleared, then gets the flagged players and its own paused countdown`() {
        // Kate and bob turn on, then alice turns on and starts her 5-second disable before
        // leaving. Bob's disable then runs out in 100 ticks, 20 per second, while alice is away.
        listOf("join kate", "key kate", "key bob", "key", "key", "leave alice", "key bob", "tick 100").forEach { Game.run(it) }
        val joined = Game.run("join alice")
        // On rejoin alice still gets 5.0 seconds left, so her countdown did not run while she was
        // gone. Kate is sent as flagged, and bob, by then off, is not.
        assertTrue(sync("alice", "alice", 2, 5.0f) in joined && sync("alice", "kate", 1) in joined)
        // The client's state for bob is false, so nothing from before the rejoin is left behind.
        assertFalse(PvpFlagClientState.getFlag(Game.uuid("bob")))
        // This lets alice's resumed countdown finish, so she is off for the next test.
        Game.run("tick 100")
    }

    @Test
    fun `PERMISSIVE blocks player damage only when both flags are off, and other damage never`() {
        Game.run("join carol")
        Game.run("join dave")
        // With no config file the logic is PERMISSIVE, and carol and dave both start with their
        // flags off.
        assertEquals(listOf("carol hits dave: blocked, health 20.0"), Game.run("hit carol dave"))
        // A hit from a mob is not filtered, so dave takes the damage even with both flags off.
        assertEquals(listOf("mob hits dave: hurt, health 19.0"), Game.run("hit mob dave"))
        Game.run("key carol")
        assertEquals(listOf("carol hits dave: hurt, health 18.0"), Game.run("hit carol dave"))
        // Carol's flag alone now lets hits through in both directions, whichever of the two
        // attacks.
        assertEquals(listOf("dave hits carol: hurt, health 19.0"), Game.run("hit dave carol"))
    }

    @Test
    fun `a hit cancels the pending disable of attacker and target`() {
        listOf("join erin", "join frank", "key erin", "key erin", "key frank", "key frank").forEach { Game.run(it) }
        val hit = Game.run("hit erin frank")
        // Erin and frank were each disabling. The hit sends each of them state 1 again.
        assertTrue(sync("erin", "erin", 1) in hit && sync("frank", "frank", 1) in hit)
        // A full default countdown passes with no state 0 sent, so neither disable is still
        // pending.
        assertTrue(Game.run("tick 100").none { "stateByte=0" in it })
    }

    @Test
    fun `flags come back the same after a restart`() {
        listOf("join gina", "join hank", "key gina", "key hank", "key hank", "tick 40", "restart").forEach { Game.run(it) }
        val state = PvpFlagState.get(Game.server.overworld())
        assertEquals(PlayerFlagEntry(true), state.getEntry(Game.uuid("gina")))
        // Hank's entry keeps its countdown as 60 ticks: 100 ticks less the 40 that ran before the
        // restart.
        assertEquals(PlayerFlagEntry(true, 60), state.getEntry(Game.uuid("hank")))
        Game.run("leave hank")
    }

    @Test
    fun `the legacy format loads and a key that is no UUID is skipped`() {
        val tag = class_2487()
        // The legacy form maps UUID strings straight to booleans. This key cannot be parsed, yet
        // the load still succeeds.
        tag.method_10556("not-a-uuid", true)
        tag.method_10556(Game.uuid("gina").toString(), true)
        assertTrue(PvpFlagState.load(tag).isEffectivelyEnabled(Game.uuid("gina")))
    }

    @Test
    fun `the HUD skull shows the local flag at the configured offsets and pulses while disabling`() {
        // Alice is off, so the HUD draws nothing.
        assertEquals(emptyList<String>(), Game.run("hud"))
        Game.run("key")
        // x=308 is half the screen width, 213, plus the default X offset of 95.
        val skull = "blit pvpflag:textures/basic_skull.png x=308 y=221 16x16 uv=0.0,0.0 of 16x16 color=1.0,1.0,1.0,"
        assertEquals(listOf(skull + "1.0"), Game.run("hud"))
        Game.run("key")
        Game.run("tick 3")
        // While disabling, the alpha comes from computePulseAlpha, so it falls below the full 1.0
        // that an enabled flag draws with.
        val alpha = Game.run("hud").single().removePrefix(skull).toFloat()
        assertTrue(alpha > 0.0f && alpha < 1.0f)
        Game.run("tick 100")
    }

    @Test
    fun `a skull is drawn above other flagged players in range, dimmed while sneaking`() {
        listOf("join ivan", "key ivan", "key").forEach { Game.run(it) }
        assertEquals(
            listOf(
                "vertex 10.100 2.625 0.000 color=255,255,255,255 uv=0.0,0.0 light=15728880",
                "vertex 9.900 2.625 0.000 color=255,255,255,255 uv=1.0,0.0 light=15728880",
                "vertex 9.900 2.425 0.000 color=255,255,255,255 uv=1.0,1.0 light=15728880",
                "vertex 10.100 2.425 0.000 color=255,255,255,255 uv=0.0,1.0 light=15728880",
            ),
            Game.run("render ivan 10").filter { it.startsWith("vertex") },
        )
        assertTrue(Game.run("render ivan 10 sneak").filter { it.startsWith("vertex") }.all { "color=255,255,255,76 " in it })
        // At 65 ivan is past the default 64-block limit. Alice is the local player. Jack never
        // joined, so he has no flag.
        for (unseen in listOf("render ivan 65", "render alice 10", "render jack 10")) {
            assertTrue(Game.run(unseen).none { it.startsWith("vertex") }, unseen)
        }
        // With the client option field_1842 set, no skull is drawn. It is cleared again so that
        // later tests render.
        class_310.method_1551().field_1690.field_1842 = true
        assertTrue(Game.run("render ivan 10").none { it.startsWith("vertex") })
        class_310.method_1551().field_1690.field_1842 = false
        // Alice's disable runs to completion, so she is left off with no countdown running.
        listOf("key", "tick 100").forEach { Game.run(it) }
    }
}
