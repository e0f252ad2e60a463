// Stand-in for badpackets (not served): channels, receivers and ready callbacks of the play phase.
// Each payload really goes through its channel's codec into bytes and back before it is received.
package lol.bai.badpackets.api.play

import io.netty.buffer.Unpooled
import lol.bai.badpackets.api.PacketSender
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_8710
import net.minecraft.class_9139
import net.minecraft.client.Minecraft
import standin.Game

class ServerPlayContext(private val player: class_3222) {
    fun player() = player

    fun server() = player.field_13995

    fun send(payload: class_8710) = PacketSender.s2c(player).send(payload)
}

class ClientPlayContext {
    fun client() = Minecraft.getInstance()

    fun send(payload: class_8710) = PacketSender.c2s().send(payload)
}

@Suppress("UNCHECKED_CAST")
object PlayPackets {
    private val codecs = mutableMapOf<class_2960, class_9139<class_2540, class_8710>>()
    private val serverReceivers = mutableMapOf<class_2960, (ServerPlayContext, class_8710) -> Unit>()
    private val clientReceivers = mutableMapOf<class_2960, (ClientPlayContext, class_8710) -> Unit>()
    private val serverReadyCallbacks = mutableListOf<(ServerPlayContext) -> Unit>()
    private val clientReadyCallbacks = mutableListOf<(ClientPlayContext) -> Unit>()

    fun <T : class_8710> registerServerChannel(type: class_8710.class_9154<T>, codec: class_9139<class_2540, T>) {
        codecs[type.id] = codec as class_9139<class_2540, class_8710>
    }

    fun <T : class_8710> registerClientChannel(type: class_8710.class_9154<T>, codec: class_9139<class_2540, T>) =
        registerServerChannel(type, codec)

    fun <T : class_8710> registerServerReceiver(type: class_8710.class_9154<T>, receiver: (ServerPlayContext, T) -> Unit) {
        serverReceivers[type.id] = receiver as (ServerPlayContext, class_8710) -> Unit
    }

    fun <T : class_8710> registerClientReceiver(type: class_8710.class_9154<T>, receiver: (ClientPlayContext, T) -> Unit) {
        clientReceivers[type.id] = receiver as (ClientPlayContext, class_8710) -> Unit
    }

    fun registerServerReadyCallback(callback: (ServerPlayContext) -> Unit) {
        serverReadyCallbacks += callback
    }

    fun registerClientReadyCallback(callback: (ClientPlayContext) -> Unit) {
        clientReadyCallbacks += callback
    }

    /** The play phase begins for [player]: this client's callbacks run first when it is this client's player. */
    fun ready(player: class_3222, local: Boolean) {
        if (local) clientReadyCallbacks.forEach { it(ClientPlayContext()) }
        serverReadyCallbacks.forEach { it(ServerPlayContext(player)) }
    }

    fun toServer(from: class_3222, payload: class_8710) {
        val received = transfer(payload)
        Game.print("${from.name} -> server: ${Game.describe(received)}")
        serverReceivers[received.method_56479().id]?.invoke(ServerPlayContext(from), received)
    }

    /** Only this client runs receivers; what goes to the other players' clients is printed as theirs. */
    fun toClient(to: class_3222, payload: class_8710) {
        val received = transfer(payload)
        Game.print("server -> ${to.name}: ${Game.describe(received)}")
        if (to.method_5667() == Game.localPlayer()?.method_5667()) {
            clientReceivers[received.method_56479().id]?.invoke(ClientPlayContext(), received)
        }
    }

    private fun transfer(payload: class_8710): class_8710 {
        val codec = codecs.getValue(payload.method_56479().id)
        val buffer = class_2540(Unpooled.buffer())
        codec.encode(buffer, payload)
        return codec.decode(buffer)
    }
}
