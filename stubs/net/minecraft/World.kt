// Stand-in for Minecraft (not served): saved data, tags, levels, players and damage, under the
// intermediary names the mod calls (../shared/NAMES.md). The game itself is not rebuilt.
package net.minecraft

import java.util.UUID
import net.minecraft.server.MinecraftServer
import org.joml.Vector3d

abstract class class_18 {
    var isDirty = false

    fun method_80() {
        isDirty = true
    }

    abstract fun method_75(tag: class_2487, registries: class_7225.class_7874): class_2487

    class class_8645<T : class_18>(
        val constructor: () -> T,
        val deserializer: (class_2487, class_7225.class_7874) -> T,
        val type: class_4284?,
    )
}

class class_4284

interface class_7225 {
    interface class_7874
}

/** Keeps each saved data under its name: live, else loaded from what was saved, else new. */
class class_26(private val saved: MutableMap<String, class_2487>) {
    private val live = mutableMapOf<String, class_18>()
    private val registries = object : class_7225.class_7874 {}

    @Suppress("UNCHECKED_CAST")
    fun <T : class_18> method_17924(factory: class_18.class_8645<T>, name: String): T = live.getOrPut(name) {
        saved[name]?.let { factory.deserializer(it, registries) } ?: factory.constructor()
    } as T

    /** Writes each dirty saved data through method_75 under its name, and returns all that is saved. */
    fun save(): MutableMap<String, class_2487> {
        for ((name, data) in live.filterValues { it.isDirty }) {
            saved[name] = data.method_75(class_2487(), registries)
            data.isDirty = false
        }
        return saved
    }
}

interface class_2520

class class_2487 : class_2520 {
    private val values = linkedMapOf<String, Any>()

    fun method_10556(key: String, value: Boolean) {
        values[key] = value
    }

    fun method_10569(key: String, value: Int) {
        values[key] = value
    }

    fun method_10566(key: String, tag: class_2520) {
        values[key] = tag
    }

    fun method_10541(): Set<String> = values.keys

    fun method_10580(key: String): class_2520? = values[key] as? class_2520

    /**
     * Only a stored true reads as true here. Minecraft reads any numeric tag as a byte, so an int
     * 1 would also give true.
     */
    fun method_10577(key: String): Boolean = values[key] == true

    /**
     * A boolean key gives 0 here, whereas Minecraft stores booleans as bytes and would give 1.
     */
    fun method_10550(key: String): Int = values[key] as? Int ?: 0
}

open class class_1937(private val clientSide: Boolean) {
    var gameTime = 0L

    fun method_8608() = clientSide

    fun method_8510() = gameTime
}

open class class_3218(private val server: MinecraftServer, private val storage: class_26) : class_1937(false) {
    fun method_8503() = server

    fun method_17983() = storage
}

class class_3324 {
    val players = mutableListOf<class_3222>()

    fun method_14571(): List<class_3222> = players

    fun method_14602(uuid: UUID): class_3222? = players.firstOrNull { it.method_5667() == uuid }
}

open class class_1297(private val level: class_1937, private val uuid: UUID) {
    /** Where it stands; the camera is at the origin. */
    val position = Vector3d()
    var isSneaking = false

    fun method_5667() = uuid

    fun method_37908() = level

    fun method_21751() = isSneaking

    /**
     * Fixed at 1.8 for every entity. Minecraft's height follows type and pose, for example 1.5 for
     * a sneaking player.
     */
    fun method_17682() = 1.8f
}

open class class_1309(level: class_1937, uuid: UUID) : class_1297(level, uuid) {
    var health = 20.0f
}

open class class_1657(level: class_1937, uuid: UUID, val name: String) : class_1309(level, uuid) {
    /** Vanilla: the damage lowers health and the hit lands. */
    fun method_5643(source: class_1282, amount: Float): Boolean {
        health -= amount
        return true
    }

    open fun method_7340() = false

    /**
     * Always false here. Minecraft's answer follows the player's game mode.
     */
    fun method_7325() = false
}

class class_3222(@JvmField val field_13995: MinecraftServer, uuid: UUID, name: String) :
    class_1657(field_13995.overworld(), uuid, name) {
    fun method_51469(): class_3218 = field_13995.overworld()
}

open class class_742(level: class_1937, uuid: UUID, name: String) : class_1657(level, uuid, name)

class class_746(level: class_1937, uuid: UUID, name: String) : class_742(level, uuid, name) {
    override fun method_7340() = true
}

class class_1282(private val attacker: class_1297?) {
    fun method_5529() = attacker
}

data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        @JvmStatic
        fun method_60655(namespace: String, path: String) = class_2960(namespace, path)

        @JvmStatic
        fun method_60656(path: String) = class_2960("minecraft", path)
    }
}

class class_2561(val text: String)
