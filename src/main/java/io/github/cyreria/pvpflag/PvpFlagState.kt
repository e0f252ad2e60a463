package io.github.cyreria.pvpflag

import io.github.cyreria.pvpflag.networking.PvpFlagNetwork
import java.util.UUID
import net.minecraft.class_18
import net.minecraft.class_2487
import net.minecraft.class_3218
import net.minecraft.class_7225
import net.minecraft.server.MinecraftServer

/**
 * Per-player PvP flag state kept as persistent level data. Players with no entry read as disabled,
 * so entries are only stored when they differ from that.
 */
class PvpFlagState : class_18() {

    private val entries: MutableMap<UUID, PlayerFlagEntry> = mutableMapOf()

    /**
     * The default entry is not stored, so reading a player who was never seen leaves the map
     * unchanged.
     */
    fun getEntry(uuid: UUID): PlayerFlagEntry = entries.getOrDefault(uuid, PlayerFlagEntry(false))

    fun isEffectivelyEnabled(uuid: UUID): Boolean = getEntry(uuid).isEffectivelyEnabled

    fun isDisabling(uuid: UUID): Boolean = getEntry(uuid).isDisabling

    /**
     * Request to toggle the PvP flag.
     * - If enabled → start disable (with optional delay)
     * - If disabling → re-enable (cancel disable)
     * - If disabled → enable
     */
    fun requestToggle(uuid: UUID): PlayerFlagEntry {
        val current = getEntry(uuid)
        val newEntry = when {
            // Checked before enabled because a disabling entry also has enabled = true. Otherwise
            // a second press would restart the timer instead of cancelling it.
            current.isDisabling -> {
                // Re-enable while disabling (cancel the timeout)
                PlayerFlagEntry(enabled = true)
            }
            current.enabled -> {
                // Start disabling
                val seconds = PvpFlagConfig.DISABLE_TIMEOUT_SECONDS.get()
                if (seconds <= 0.0) {
                    // Instant disable
                    PlayerFlagEntry(enabled = false)
                } else {
                    // Seconds become ticks at 20 per second and are truncated, e.g. 2.5 s gives 50
                    // ticks and 0.04 s gives 0 ticks.
                    PlayerFlagEntry(enabled = true, timeoutRemainingTicks = (seconds * 20).toInt())
                }
            }
            else -> {
                // Enable
                PlayerFlagEntry(enabled = true)
            }
        }
        entries[uuid] = newEntry
        // Marks the data dirty so the change is written on the next save.
        method_80()
        return newEntry
    }

    /**
     * Cancel a disabling timeout. Only works if currently disabling.
     */
    fun cancelTimeout(uuid: UUID): PlayerFlagEntry? {
        val current = getEntry(uuid)
        // Returns null so callers can tell that nothing changed, and no save is requested in that
        // case.
        if (!current.isDisabling) return null
        val newEntry = PlayerFlagEntry(enabled = true)
        entries[uuid] = newEntry
        method_80()
        return newEntry
    }

    /**
     * Tick all disabling timers. Called every server tick.
     * Players whose timeouts complete are disabled and the new state is broadcast.
     */
    fun tickServer(server: MinecraftServer) {
        val completed = mutableListOf<UUID>()
        // Only values are replaced during iteration and no keys are added or removed. Completed
        // players are collected and rewritten after the loop.
        for ((uuid, entry) in entries) {
            if (!entry.isDisabling) continue
            // Only tick if the player is online
            if (server.method_3760().method_14602(uuid) == null) continue
            val remaining = entry.timeoutRemainingTicks - 1
            // A stored value of 1 or less completes on this tick, e.g. 1 becomes 0 and the player
            // is disabled.
            if (remaining <= 0) {
                completed.add(uuid)
            } else {
                entries[uuid] = entry.copy(timeoutRemainingTicks = remaining)
            }
        }
        // Mark dirty while anyone is disabling, plus completions
        if (entries.values.any { it.isDisabling } || completed.isNotEmpty()) {
            method_80()
        }
        // Runs after the loop so that replacing entries cannot disturb the map iteration above.
        for (uuid in completed) {
            // Timeout expired: actually disable the flag
            entries[uuid] = PlayerFlagEntry(enabled = false)
            // Broadcast the final disabled state
            PvpFlagNetwork.broadcastFlagState(server, uuid, entries[uuid]!!)
        }
    }

    /**
     * Each player is written as a compound keyed by the UUID string. The tick count is omitted
     * when it is zero, and load reads a missing count as 0.
     */
    override fun method_75(tag: class_2487, registries: class_7225.class_7874): class_2487 {
        for ((uuid, entry) in entries) {
            val entryTag = class_2487()
            entryTag.method_10556("enabled", entry.enabled)
            if (entry.timeoutRemainingTicks > 0) {
                entryTag.method_10569("timeoutRemainingTicks", entry.timeoutRemainingTicks)
            }
            tag.method_10566(uuid.toString(), entryTag)
        }
        return tag
    }

    companion object {
        private const val DATA_NAME = "pvpflag_state"

        @JvmStatic
        val FACTORY: class_18.class_8645<PvpFlagState> = class_18.class_8645(
            ::PvpFlagState,
            { tag, _ -> load(tag) },
            null
        )

        /**
         * Accepts both the compound format and a plain boolean per key. Keys that fail to parse
         * are skipped without aborting the whole load.
         */
        @JvmStatic
        fun load(tag: class_2487): PvpFlagState {
            val state = PvpFlagState()
            for (key in tag.method_10541()) {
                try {
                    val uuid = UUID.fromString(key)
                    val entryTag = tag.method_10580(key)
                    if (entryTag is class_2487) {
                        // Current compound format
                        val enabled = entryTag.method_10577("enabled")
                        val timeoutTicks = entryTag.method_10550("timeoutRemainingTicks")
                        // Fully disabled entries are dropped, which matches the default returned
                        // by getEntry.
                        if (enabled || timeoutTicks > 0) {
                            state.entries[uuid] = PlayerFlagEntry(enabled, timeoutTicks)
                        }
                        // If both false/0, no entry needed (treated as disabled by default)
                    } else {
                        // Legacy boolean format
                        state.entries[uuid] = PlayerFlagEntry(tag.method_10577(key))
                    }
                } catch (e: Exception) {
                    // skip invalid entries
                }
            }
            return state
        }

        /**
         * Always stored on the overworld, whichever level is passed in, so every dimension shares
         * one state.
         */
        @JvmStatic
        fun get(level: class_3218): PvpFlagState {
            val server = level.method_8503()
            val overworld = server.method_30002()
            val storage = overworld.method_17983()
            return storage.method_17924(FACTORY, DATA_NAME)
        }
    }
}
