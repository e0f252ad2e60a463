/*
 * Sets up the mod on the NeoForge event bus: when the mod object is built it registers a server
 * and a client config file, it runs the common network setup during common setup, and after every
 * server tick it advances the PvP flag state held for the overworld.
 */
package io.github.cyreria.pvpflag

import io.github.cyreria.pvpflag.networking.PvpFlagNetwork
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.fml.config.ModConfig
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent
import net.neoforged.neoforge.server.ServerLifecycleHooks

@Mod("pvpflag")
@EventBusSubscriber(modid = "pvpflag")
object PvpFlagNeoForge {
    init {
        // Both specs are registered with the active mod container, so each side gets its own file
        // under the names given here.
        ModLoadingContext.get().activeContainer.registerConfig(ModConfig.Type.SERVER, PvpFlagConfig.SPEC, "pvpflag-server.toml")
        ModLoadingContext.get().activeContainer.registerConfig(ModConfig.Type.CLIENT, PvpFlagConfig.CLIENT_SPEC, "pvpflag-client.toml")
    }

    @SubscribeEvent
    fun onCommonSetup(event: FMLCommonSetupEvent) {
        PvpFlagNetwork.common()
    }

    @SubscribeEvent
    fun onServerTickEvent(event: ServerTickEvent.Post) {
        // Returns early on ticks where no running server is available.
        val server: MinecraftServer = ServerLifecycleHooks.getCurrentServer() ?: return
        val overworld: ServerLevel = server.overworld() ?: return
        // The state is looked up through the overworld level on each tick and given the whole
        // server, so its per-tick work covers every level.
        PvpFlagState.get(overworld).tickServer(server)
    }
}
