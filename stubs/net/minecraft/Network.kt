// Stand-in for Minecraft (not served): custom payloads, their codecs and the byte buffer they are
// written to, under the intermediary names the mod calls (../shared/NAMES.md).
package net.minecraft

import io.netty.buffer.ByteBuf
import java.util.UUID

interface class_8710 {
    fun method_56479(): class_9154<out class_8710>

    class class_9154<T : class_8710>(val id: class_2960)

    companion object {
        @JvmStatic
        fun <B, T : class_8710> method_56484(encoder: (T, B) -> Unit, decoder: (B) -> T) = class_9139(encoder, decoder)
    }
}

class class_9139<B, V>(private val encoder: (V, B) -> Unit, private val decoder: (B) -> V) {
    fun encode(buffer: B, value: V) = encoder(value, buffer)

    fun decode(buffer: B): V = decoder(buffer)
}

class class_2540(private val source: ByteBuf) {
    fun method_10797(uuid: UUID) {
        source.writeLong(uuid.mostSignificantBits).writeLong(uuid.leastSignificantBits)
    }

    fun method_10790() = UUID(source.readLong(), source.readLong())

    fun method_52997(value: Int) {
        source.writeByte(value)
    }

    fun method_52941(value: Float) {
        source.writeFloat(value)
    }

    fun readByte() = source.readByte()

    fun readFloat() = source.readFloat()
}
