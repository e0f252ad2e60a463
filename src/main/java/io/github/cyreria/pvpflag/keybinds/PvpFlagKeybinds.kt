package io.github.cyreria.pvpflag.keybinds

import net.minecraft.class_304
import org.lwjgl.glfw.GLFW

object PvpFlagKeybinds {
    const val CATEGORY = "key.category.pvpflag"
    const val KEY = "key.pvpflag.switch_pvp"

    /**
     * Counts the ticks the key has been held. A non-zero value means a press is pending and will
     * fire on release.
     */
    private var ticksHeld = 0

    lateinit var keyMapping: class_304

    @JvmStatic
    fun createKeyMapping(): class_304 {
        keyMapping = class_304(KEY, GLFW.GLFW_KEY_K, CATEGORY)
        return keyMapping
    }

    /**
     * Called every client tick.
     * Releasing the key after it was held triggers sendSwitchPacket.
     * The server handles arming a disabling timeout if [PvpFlagConfig.DISABLE_TIMEOUT_SECONDS] > 0.
     */
    @JvmStatic
    fun onClientTick(sendSwitchPacket: () -> Unit) {
        // Fires once on release rather than on press, so holding the key sends a single request.
        if (keyMapping.method_1436() || keyMapping.method_1434()) {
            ticksHeld++
        } else if (ticksHeld != 0) {
            // Key released: request toggle (server handles delay if configured)
            sendSwitchPacket()
            // Reset so that the next release only fires after a new press.
            ticksHeld = 0
        }
    }
}
