/*
 * Common entry point: registers the server and client config specs through the config API port,
 * sets up networking, and advances the flag state at the end of every server tick.
 */
package io.github.cyreria.pvpflag

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry

import io.github.cyreria.pvpflag.networking.PvpFlagNetwork

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.neoforged.fml.config.ModConfig

fun init() {
    // Config con ForgeConfigAPIPort
    NeoForgeConfigRegistry.INSTANCE.register(Constants.MOD_ID, ModConfig.Type.SERVER, PvpFlagConfig.SPEC, "${Constants.MOD_ID}-server.toml")
    NeoForgeConfigRegistry.INSTANCE.register(Constants.MOD_ID, ModConfig.Type.CLIENT, PvpFlagConfig.CLIENT_SPEC, "${Constants.MOD_ID}-client.toml")

    // Red
    PvpFlagNetwork.common()

    // Datos del mundo + tick del server
    ServerTickEvents.END_SERVER_TICK.register { server ->
        val overworld = server.overworld() ?: return@register
        // Flag state is always reached through the overworld, and a tick with no overworld is
        // skipped.
        PvpFlagState.get(overworld).tickServer(server)
    }
}
