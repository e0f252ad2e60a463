// Stand-in for badpackets (not served): a sender over the stand-in game's in-process connections.
package lol.bai.badpackets.api

import lol.bai.badpackets.api.play.PlayPackets
import net.minecraft.class_3222
import net.minecraft.class_8710
import standin.Game

fun interface PacketSender {
    fun send(payload: class_8710)

    companion object {
        /** From the client that is acting now (this client, unless the game stands in for another's). */
        @JvmStatic
        fun c2s() = PacketSender { PlayPackets.toServer(Game.actingPlayer(), it) }

        @JvmStatic
        fun s2c(player: class_3222) = PacketSender { PlayPackets.toClient(player, it) }
    }
}
