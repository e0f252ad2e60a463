/*
 * Client-only side of the mod: runs the client network setup, registers the key mapping, and adds
 * a HUD layer drawn above every other layer. Each client tick it updates the client-side PvP flag
 * state and then, only while a player exists, checks the keybind, which may send the switch packet
 * to the server.
 */
package io.github.cyreria.pvpflag

import io.github.cyreria.pvpflag.hud.PvpFlagHudOverlay
import io.github.cyreria.pvpflag.keybinds.PvpFlagKeybinds
import io.github.cyreria.pvpflag.networking.PvpFlagNetwork
import net.minecraft.client.Minecraft
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent

@EventBusSubscriber(
    value = [Dist.CLIENT],
    modid = "pvpflag",
)
object PvpFlagNeoForgeClient {
    @SubscribeEvent
    private fun onClientSetup(event: FMLClientSetupEvent) {
        PvpFlagNetwork.client()
    }

    @SubscribeEvent
    private fun onRegisterKeyMappings(event: RegisterKeyMappingsEvent) {
        event.register(PvpFlagKeybinds.createKeyMapping())
    }

    @SubscribeEvent
    private fun onRegisterOverlays(event: RegisterGuiLayersEvent) {
        // The layer hands the overlay the partial tick for the current frame, so drawing can
        // interpolate between game ticks.
        event.registerAboveAll("skull-state".location()) { graphics, deltaTracker ->
            PvpFlagHudOverlay.render(graphics, deltaTracker.getGameTimeDeltaPartialTick(false))
        }
    }

    @SubscribeEvent
    private fun onClientTick(event: ClientTickEvent.Post) {
        // Called before the player check, so the client state keeps ticking even when no world is
        // loaded.
        PvpFlagClientState.tick()

        val client = Minecraft.getInstance()
        if (client.player != null) {
            // The send is passed as a lambda, so the keybind code decides whether a press leads to
            // a switch packet this tick.
            PvpFlagKeybinds.onClientTick { PvpFlagNetwork.sendSwitchPacket() }
        }
    }
}
