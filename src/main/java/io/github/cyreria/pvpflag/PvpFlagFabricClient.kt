package io.github.cyreria.pvpflag

import io.github.cyreria.pvpflag.hud.PvpFlagHudOverlay
import io.github.cyreria.pvpflag.keybinds.PvpFlagKeybinds
import io.github.cyreria.pvpflag.networking.PvpFlagNetwork

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback

/**
 * Inicialización del cliente Fabric: red cliente-side, keybind, tick handler
 * para el countdown y el input, y el callback de render HUD.
 */
fun initClient() {
    // Client networking is registered before any tick can send a switch packet.
    PvpFlagNetwork.client()

    // Registrar keybind
    KeyBindingHelper.registerKeyBinding(PvpFlagKeybinds.createKeyMapping())

    // Countdown + input de keybind
    ClientTickEvents.END_CLIENT_TICK.register { client ->
        PvpFlagClientState.tick()
        // Keybind input is only read while a player exists, because a switch packet needs a
        // connection; the countdown still ticks without a player.
        if (client.player != null) {
            PvpFlagKeybinds.onClientTick {
                PvpFlagNetwork.sendSwitchPacket()
            }
        }
    }

    // HUD overlay
    HudRenderCallback.EVENT.register { graphics, deltaTracker ->
        // The partial tick lets the overlay interpolate between game ticks.
        PvpFlagHudOverlay.render(graphics, deltaTracker.getGameTimeDeltaPartialTick(false))
    }
}
