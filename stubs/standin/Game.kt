// The stand-in game (Minecraft is not served): one client and its server, started with a loader's
// name, driven by one command a line. It does the host's part and prints what happens.
package standin

import io.github.cyreria.pvpflag.PvpFlagClientState
import io.github.cyreria.pvpflag.PvpFlagState
import io.github.cyreria.pvpflag.networking.PvpFlagNetwork
import java.lang.reflect.Modifier
import java.nio.file.Path
import java.util.Locale
import java.util.UUID
import kotlin.system.exitProcess
import lol.bai.badpackets.api.play.PlayPackets
import net.minecraft.class_1007
import net.minecraft.class_1282
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_304
import net.minecraft.class_3222
import net.minecraft.class_332
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_5617
import net.minecraft.class_742
import net.minecraft.class_746
import net.minecraft.class_8710
import net.minecraft.class_898
import net.minecraft.client.DeltaTracker
import net.minecraft.client.Minecraft
import net.minecraft.server.MinecraftServer
import org.joml.Matrix4f
import org.joml.Quaternionf
import org.joml.Vector3f
import org.lwjgl.glfw.GLFW

fun main(args: Array<String>) {
    Game.start(args.firstOrNull() ?: "fabric", Path.of(""))
    generateSequence(::readlnOrNull).forEach { line ->
        runCatching { Game.run(line) }.onFailure { Game.print("error: ${it.message}") }
    }
}

object Game {
    private lateinit var gameDir: Path
    lateinit var server: MinecraftServer
    private val client = Minecraft.getInstance()
    private val names = linkedMapOf<UUID, String>()
    private var localName: String? = null
    private var actingName: String? = null
    private val output = mutableListOf<String>()

    /** What the loader registered: run each tick, drawn on the HUD, pressed on the keyboard. */
    val tickHandlers = mutableListOf<() -> Unit>()
    val hudLayers = mutableListOf<(class_332, DeltaTracker) -> Unit>()
    val keyMappings = mutableListOf<class_304>()

    fun start(loader: String, gameDir: Path) {
        this.gameDir = gameDir
        server = MinecraftServer(mutableMapOf())
        when (loader) {
            "fabric" -> startFabric()
            "forge" -> startForge()
            "neoforge" -> startNeoForge()
            else -> error("unknown loader $loader")
        }
        print("started on $loader")
    }

    fun configFile(fileName: String): Path = gameDir.resolve("config").resolve(fileName)

    fun print(line: String) {
        output += line
        println(line)
    }

    /** Runs one command and returns what it printed. */
    fun run(line: String): List<String> {
        output.clear()
        val words = line.trim().split(Regex("\\s+"))
        // The hud command draws every layer on a fixed 427 by 240 surface with a partial tick of
        // 0, where the game takes both from its window and frame.
        when (words[0]) {
            "join" -> join(words[1])
            "leave" -> leave(words[1])
            "key" -> key(words.getOrNull(1))
            "tick" -> repeat(words.getOrNull(1)?.toInt() ?: 1) { tick() }
            "hit" -> hit(words[1], words[2])
            "hud" -> hudLayers.forEach { it(class_332(427, 240), DeltaTracker { 0.0f }) }
            "render" -> render(words[1], words[2].toDouble(), words.getOrNull(3) == "sneak")
            "restart" -> restart()
            "flags" -> flags()
            "stop" -> exitProcess(0)
            "" -> {}
            else -> print("commands: join NAME, leave NAME, key [NAME], tick [N], hit ATTACKER|mob TARGET, hud, render NAME DISTANCE [sneak], restart, flags, stop")
        }
        return output.toList()
    }

    fun uuid(name: String): UUID = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())

    fun localPlayer() = client.field_1724

    /** The server's player whose client sends now: this client's, unless another's is stood in for. */
    fun actingPlayer() = online(actingName ?: localName!!)

    fun describe(payload: class_8710): String {
        val fields = payload.javaClass.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }
        return payload.method_56479().id.toString() + fields.joinToString("") { field ->
            field.isAccessible = true
            val value = field.get(payload)
            " ${field.name}=${if (value is UUID) names[value] ?: value else value}"
        }
    }

    private fun online(name: String) = server.method_3760().method_14602(uuid(name)) ?: error("$name is not online")

    private fun join(name: String) {
        val player = class_3222(server, uuid(name), name)
        names[player.method_5667()] = name
        // Only the first name ever to join becomes this client's player; leaving does not clear
        // it, so each later join is another client's player, held on the server alone.
        if (localName == null) localName = name
        server.method_3760().players += player
        print("$name joined")
        val local = name == localName
        if (local) {
            // Each local join gets a fresh client world, so the client's game time starts again
            // from zero.
            client.field_1687 = class_1937(true)
            client.field_1724 = class_746(client.field_1687!!, player.method_5667(), name)
        }
        PlayPackets.ready(player, local)
    }

    private fun leave(name: String) {
        server.method_3760().players -= online(name)
        if (name == localName) client.field_1724 = null
        print("$name left")
    }

    private fun key(name: String?) {
        if (name == null || name == localName) {
            // Pressed for one tick, then released for one.
            val keys = keyMappings.filter { it.key == GLFW.GLFW_KEY_K }
            keys.forEach { it.click() }
            // The key counts as held for exactly one tick, where a real keyboard keeps it down for
            // as long as it is pressed.
            tick()
            keys.forEach { it.release() }
            tick()
        } else {
            // Another player's press goes through this client's network code while actingName is
            // set, so the server takes the packet as that player's.
            actingName = name
            try {
                PvpFlagNetwork.sendSwitchPacket()
            } finally {
                actingName = null
            }
        }
    }

    private fun tick() {
        server.overworld().gameTime++
        client.field_1687?.let { it.gameTime++ }
        tickHandlers.forEach { it() }
    }

    private fun hit(attackerName: String, targetName: String) {
        val target = online(targetName)
        val attacker = if (attackerName == "mob") class_1309(server.overworld(), UUID.randomUUID()) else online(attackerName)
        val hurt = target.method_5643(class_1282(attacker), 1.0f)
        print("$attackerName hits $targetName: ${if (hurt) "hurt" else "blocked"}, health ${target.health}")
    }

    private fun render(name: String, distance: Double, sneaking: Boolean) {
        val level = client.field_1687 ?: error("this client is in no world")
        val player = localPlayer()?.takeIf { name == localName } ?: class_742(level, uuid(name), name)
        player.position.set(distance, 0.0, 0.0)
        player.isSneaking = sneaking
        val buffers = VertexRecorder()
        // Name tags are drawn with the pose moved to the player, relative to the camera.
        val poseStack = class_4587()
        poseStack.method_22904(distance, 0.0, 0.0)
        val renderer = class_1007(class_5617.class_5618(class_898(Quaternionf())))
        renderer.method_4213(player, class_2561(name), poseStack, { type -> buffers.also { print("buffer ${type.texture}") } }, 0xF000F0, 0.0f)
        buffers.vertices.forEach { print(it.toString()) }
    }

    private fun restart() {
        val saved = server.overworld().method_17983().save()
        val rejoining = server.method_3760().method_14571().map { it.name }.sortedBy { it == localName }
        // Only the overworld's saved data carries over, and players rejoin in their old order with
        // this client's player last, because sortedBy is stable and puts false before true.
        server = MinecraftServer(saved)
        client.field_1724 = null
        print("server restarted")
        rejoining.forEach(::join)
    }

    private fun flags() {
        val state = PvpFlagState.get(server.overworld())
        for ((uuid, name) in names) {
            val entry = state.getEntry(uuid)
            print(
                "$name: server enabled=${entry.enabled} ticks=${entry.timeoutRemainingTicks}, " +
                    "client enabled=${PvpFlagClientState.getFlag(uuid)} seconds=${PvpFlagClientState.getRemainingTimeout(uuid)}"
            )
        }
    }

    /** Records each vertex, placed by its pose matrix, with its colour, uv and light. */
    private class VertexRecorder : class_4588 {
        val vertices = mutableListOf<StringBuilder>()

        override fun method_22918(pose: Matrix4f, x: Float, y: Float, z: Float) = apply {
            val position = pose.transformPosition(Vector3f(x, y, z))
            vertices += StringBuilder(String.format(Locale.ROOT, "vertex %.3f %.3f %.3f", position.x, position.y, position.z))
        }

        override fun method_1336(red: Int, green: Int, blue: Int, alpha: Int) = apply { vertices.last().append(" color=$red,$green,$blue,$alpha") }

        override fun method_22913(u: Float, v: Float) = apply { vertices.last().append(" uv=$u,$v") }

        override fun method_60803(packedLight: Int) = apply { vertices.last().append(" light=$packedLight") }
    }
}
