// Stand-in for NeoForge (not served): the running server of the stand-in game.
package net.neoforged.neoforge.server

import net.minecraft.server.MinecraftServer
import standin.Game

/**
 * Game.server is lateinit, so before Game.start this throws, where NeoForge's hook returns null.
 */
object ServerLifecycleHooks {
    /** Null while no server runs; the stand-in game always has one. */
    fun getCurrentServer(): MinecraftServer? = Game.server
}
