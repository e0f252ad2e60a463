package io.github.cyreria.pvpflag.networking

import io.github.cyreria.pvpflag.PlayerFlagEntry
import io.github.cyreria.pvpflag.PvpFlagClientState
import io.github.cyreria.pvpflag.PvpFlagState
import java.util.UUID
import lol.bai.badpackets.api.PacketSender
import lol.bai.badpackets.api.play.PlayPackets
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

object PvpFlagNetwork {

    // Flag state bytes for sync payloads
    const val STATE_DISABLED: Byte = 0
    const val STATE_ENABLED: Byte = 1
    const val STATE_DISABLING: Byte = 2

    fun common() {
        // --- Channel registration ---
        PlayPackets.registerServerChannel(SwitchPayload.TYPE, SwitchPayload.CODEC)
        PlayPackets.registerClientChannel(FlagSyncPayload.TYPE, FlagSyncPayload.CODEC)

        // --- Server-side: handle toggle requests ---
        PlayPackets.registerServerReceiver(SwitchPayload.TYPE) { context, _ ->
            val player = context.player()
            // Network handlers may run off the main thread, so the toggle is moved onto the server
            // thread before state is changed.
            context.server().execute { handleSwitch(player) }
        }

        // --- Server-side: send initial flag data to newly joined clients ---
        PlayPackets.registerServerReadyCallback { context ->
            val joiningPlayer = context.player()
            val server = context.server()
            val level = joiningPlayer.method_51469()
            // Sends one payload per flagged online player to the new client. Disabled players are
            // skipped because the client clears its state on ready and defaults them to disabled.
            val state = PvpFlagState.get(level)

            // Send current states of all connected players to the new client
            for (onlinePlayer in server.method_3760().method_14571()) {
                val playerId = onlinePlayer.method_5667()
                val entry = state.getEntry(playerId)
                if (entry.enabled) {
                    // Only the joining player learns about their own disabling countdown;
                    // everyone else is sent as plainly enabled
                    if (onlinePlayer.method_5667() == joiningPlayer.method_5667()) {
                        if (entry.isDisabling) {
                            context.send(FlagSyncPayload(onlinePlayer.method_5667(), STATE_DISABLING, entry.remainingSeconds()))
                        } else {
                            context.send(FlagSyncPayload(onlinePlayer.method_5667(), STATE_ENABLED, 0f))
                        }
                    } else {
                        context.send(FlagSyncPayload(onlinePlayer.method_5667(), STATE_ENABLED, 0f))
                    }
                }
                // Don't send disabled entries — client defaults to disabled when no entry exists
            }
        }
    }

    fun client() {
        // --- Client-side: receive flag state updates ---
        PlayPackets.registerClientReceiver(FlagSyncPayload.TYPE) { context, payload ->
            context.client().execute {
                PvpFlagClientState.setFlag(payload.uuid, payload.stateByte, payload.remainingSeconds)
            }
        }

        // --- Client-side: clear local state on server-ready ---
        PlayPackets.registerClientReadyCallback {
            // Clears flags left over from a previous server so that stale entries do not survive
            // the join sync.
            PvpFlagClientState.clear()
        }
    }

    // --- Sending helpers ---

    @JvmStatic
    fun sendFlagSync(sender: PacketSender, uuid: UUID, stateByte: Byte) {
        sender.send(FlagSyncPayload(uuid, stateByte, 0f))
    }

    @JvmStatic
    fun sendDisablingSync(sender: PacketSender, uuid: UUID, remainingSeconds: Float) {
        sender.send(FlagSyncPayload(uuid, STATE_DISABLING, remainingSeconds))
    }

    private fun handleSwitch(player: class_3222) {
        val level = player.method_51469()
        val state = PvpFlagState.get(level)
        val uuid = player.method_5667()
        val newEntry = state.requestToggle(uuid)
        // A started countdown is sent only to the toggling player. Everyone else learns the result
        // when tickServer broadcasts on expiry.
        if (newEntry.isDisabling) {
            // Disabling timer started: send the state update only to this player
            sendDisablingSync(PacketSender.s2c(player), player.method_5667(), newEntry.remainingSeconds())
            // Others keep seeing the player as flagged until the timer runs out
        } else {
            // Instant enable or instant disable: broadcast final state
            broadcastFlagState(player.field_13995, player.method_5667(), newEntry)
        }
    }

    /**
     * Broadcasts the current effective flag state of [uuid] to ALL connected players.
     */
    fun broadcastFlagState(server: MinecraftServer, uuid: UUID, entry: PlayerFlagEntry) {
        // A disabling entry has enabled = true, so it is broadcast as plainly enabled.
        val stateByte = if (entry.enabled) STATE_ENABLED else STATE_DISABLED
        for (player in server.method_3760().method_14571()) {
            sendFlagSync(PacketSender.s2c(player), uuid, stateByte)
        }
    }

    /**
     * Sends a single player's flag state to a specific recipient.
     */
    @JvmStatic
    fun sendFlagSyncToPlayer(player: class_3222, uuid: UUID, stateByte: Byte) {
        sendFlagSync(PacketSender.s2c(player), uuid, stateByte)
    }

    fun sendSwitchPacket() {
        PacketSender.c2s().send(SwitchPayload.INSTANCE)
    }
}
