/*
 * Wires the client side of the mod: setup adds three mod-bus listeners and registers a tick
 * handler on the Forge game bus. During client setup the network client handlers are installed,
 * the keybind is registered once, and the HUD overlay is drawn above all other overlays. At the
 * end of each client tick the client state is advanced. When a player exists, the keybind callback
 * can then send a switch packet to the server.
 */
package io.github.cyreria.pvpflag

import io.github.cyreria.pvpflag.hud.PvpFlagHudOverlay
import io.github.cyreria.pvpflag.keybinds.PvpFlagKeybinds
import io.github.cyreria.pvpflag.networking.PvpFlagNetwork
import net.minecraft.client.Minecraft
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent
import net.minecraftforge.client.event.RegisterKeyMappingsEvent
import net.minecraftforge.client.gui.overlay.IGuiOverlay
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

/**
 * Client-side mod bus listeners.
 * Registers: keybinds, HUD overlay, network client-handlers.
 */
object ClientSetup {

    /**
     * PvpFlagForge calls this only when running on the client dist, so a dedicated server gets
     * none of these listeners.
     */
    fun setup() {
        KotlinModLoadingContext.get().kEventBus.addListener(::onClientSetup)
        KotlinModLoadingContext.get().kEventBus.addListener(::onRegisterKeyMappings)
        KotlinModLoadingContext.get().kEventBus.addListener(::onRegisterOverlays)
        // The tick handler goes on the game-event bus rather than the mod bus, because tick events
        // are posted there.
        MinecraftForge.EVENT_BUS.register(ClientTickHandler)
    }

    private fun onClientSetup(event: FMLClientSetupEvent) {
        PvpFlagNetwork.client()
    }

    private fun onRegisterKeyMappings(event: RegisterKeyMappingsEvent) {
        event.register(PvpFlagKeybinds.createKeyMapping())
    }

    private fun onRegisterOverlays(event: RegisterGuiOverlaysEvent) {
        // Only graphics and partialTick are passed on, so the overlay's render does not receive
        // the screen size.
        event.registerAboveAll("pvpflag_hud", IGuiOverlay { gui, graphics, partialTick, screenWidth, screenHeight ->
            PvpFlagHudOverlay.render(graphics, partialTick)
        })
    }

    // ── Client tick handler ───────────────────────────────────────────────────

    private object ClientTickHandler {
        @SubscribeEvent
        fun onClientTick(event: TickEvent.ClientTickEvent) {
            // Tick events fire in both START and END phases, and skipping START keeps this work to
            // once per tick.
            if (event.phase != TickEvent.Phase.END) return

            // State still ticks with no player, for example on the title screen, but the null
            // check below stops any packet being sent then.
            PvpFlagClientState.tick()

            val mc = Minecraft.getInstance()
            if (mc.player != null) {
                PvpFlagKeybinds.onClientTick {
                    PvpFlagNetwork.sendSwitchPacket()
                }
            }
        }
    }
}
