// Stand-in for Minecraft's server level (not served), under its Mojang name.
package net.minecraft.server.level

import net.minecraft.class_26
import net.minecraft.class_3218
import net.minecraft.server.MinecraftServer

class ServerLevel(server: MinecraftServer, storage: class_26) : class_3218(server, storage)
