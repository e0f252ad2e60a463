/*
 * Empty marker payload the client sends to ask the server to toggle its flag. It carries no data,
 * so the codec writes nothing and decoding just makes a new instance.
 */
package io.github.cyreria.pvpflag.networking

import io.github.cyreria.pvpflag.location
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class SwitchPayload private constructor() : class_8710 {

    override fun method_56479(): class_8710.class_9154<SwitchPayload> = TYPE

    companion object {
        @JvmField
        val ID: class_2960 = "switch".location()

        @JvmField
        val TYPE: class_8710.class_9154<SwitchPayload> = class_8710.class_9154(ID)

        @JvmField
        val CODEC: class_9139<class_2540, SwitchPayload> = class_8710.method_56484(
            { _, _ -> },
            { SwitchPayload() }
        )

        /**
         * Shared instance reused for every send, since the payload has no state.
         */
        @JvmField
        val INSTANCE: SwitchPayload = SwitchPayload()
    }
}
