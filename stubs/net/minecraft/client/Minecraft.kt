// Stand-in for the Minecraft client (not served), under the Mojang names the mod calls.
package net.minecraft.client

import net.minecraft.class_310

class Minecraft : class_310() {
    val player get() = field_1724

    companion object {
        private val INSTANCE = Minecraft()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

fun interface DeltaTracker {
    fun getGameTimeDeltaPartialTick(runsNormally: Boolean): Float
}
