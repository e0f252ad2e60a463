// Stand-in for the Minecraft server (not served): an overworld that keeps the saved data it is
// given, and a player list. Tasks run at once: everything runs on the stand-in game's one thread.
package net.minecraft.server

import net.minecraft.class_2487
import net.minecraft.class_26
import net.minecraft.class_3218
import net.minecraft.class_3324
import net.minecraft.server.level.ServerLevel

class MinecraftServer(saved: MutableMap<String, class_2487>) {
    private val overworld = ServerLevel(this, class_26(saved))
    private val playerList = class_3324()

    fun overworld() = overworld

    fun method_30002(): class_3218 = overworld

    fun method_3760() = playerList

    fun execute(task: Runnable) = task.run()
}
