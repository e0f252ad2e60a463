/*
 * Builds two NeoForge config specs once, when the object is first initialized. The server spec
 * holds the combat flag logic and the delay before a flag turns off. The client spec holds the
 * offsets, size and distance used to draw skull icons on the HUD and above players. Every value
 * handle is a val assigned inside the init block, so each must be defined on its builder before
 * SPEC or CLIENT_SPEC is built from it. Code reads settings through these handles once the specs
 * are registered by init() in PvpFlagFabric.
 */
package io.github.cyreria.pvpflag

import net.neoforged.neoforge.common.ModConfigSpec

object PvpFlagConfig {

    /**
     * Saved in the server file by constant name under the flagLogic key.
     */
    enum class FlagLogic {
        /** PvP entre dos jugadores solo si AMBOS tienen el flag enabled. */
        MUTUAL,

        /** PvP bloqueado solo si AMBOS tienen el flag disabled. */
        PERMISSIVE,
    }

    /** Lógica de combate según el estado de flags (server-side). */
    @JvmField
    val SPEC: ModConfigSpec

    @JvmField
    val FLAG_LOGIC: ModConfigSpec.EnumValue<FlagLogic>

    @JvmField
    val DISABLE_TIMEOUT_SECONDS: ModConfigSpec.DoubleValue

    /** Configuración de renderizado visual (client-side). */
    @JvmField
    val CLIENT_SPEC: ModConfigSpec

    @JvmField
    val HUD_SKULL_X_OFFSET: ModConfigSpec.IntValue

    @JvmField
    val HUD_SKULL_Y_OFFSET: ModConfigSpec.IntValue

    @JvmField
    val ABOVE_PLAYER_SKULL_X: ModConfigSpec.IntValue

    @JvmField
    val ABOVE_PLAYER_SKULL_Y_OFFSET: ModConfigSpec.IntValue

    @JvmField
    val ABOVE_PLAYER_SKULL_SIZE: ModConfigSpec.IntValue

    @JvmField
    val ABOVE_PLAYER_MAX_DISTANCE: ModConfigSpec.IntValue

    /**
     * The push and pop pairs set the TOML sections: server values go under general, and client
     * values go under hud and above_player.
     */
    init {
        val builder = ModConfigSpec.Builder()
        builder.comment("PvP Flag configuration").push("general")

        FLAG_LOGIC = builder
            .comment(
                "How the PvP flag affects combat:",
                "MUTUAL - PvP only if BOTH players have their flag enabled",
                "PERMISSIVE - PvP blocked only if BOTH players have their flag disabled",
            )
            .defineEnum("flagLogic", FlagLogic.PERMISSIVE)

        // This allows 0 to 60 seconds with a default of 5.0, and the spec corrects any value
        // outside that range.
        DISABLE_TIMEOUT_SECONDS = builder
            .comment(
                "Timeout in seconds before the PvP flag is actually disabled.",
                "During this time, taking or dealing PvP damage cancels pending disable.",
                "Set to 0 to disable instantly.",
            )
            .defineInRange("disableTimeoutSeconds", 5.0, 0.0, 60.0)

        // Closes the general section before SPEC is built, so the server spec ends with a balanced
        // section stack.
        builder.pop()
        SPEC = builder.build()

        // Client-side: renderizado
        val clientBuilder = ModConfigSpec.Builder()
        // Uses a separate builder so that client rendering values end up in their own spec and
        // file.
        clientBuilder.comment("Client-side PvP Flag rendering configuration").push("hud")

        HUD_SKULL_X_OFFSET = clientBuilder
            .comment("Horizontal offset of the skull icon on the HUD, relative to the crosshair center")
            .defineInRange("hudSkullXOffset", 95, -10000, 10000)

        // Unlike the X offset, this has a lower bound of 0, so it can never be negative.
        HUD_SKULL_Y_OFFSET = clientBuilder
            .comment("Vertical offset of the skull icon on the HUD, relative to the bottom of the screen")
            .defineInRange("hudSkullYOffset", 19, 0, 10000)

        // pop returns the builder, so this one chain closes hud and opens above_player.
        clientBuilder.pop().push("above_player")

        ABOVE_PLAYER_SKULL_X = clientBuilder
            .comment("Horizontal offset of the skull icon rendered above other players")
            .defineInRange("abovePlayerSkullX", 0, -10000, 10000)

        ABOVE_PLAYER_SKULL_Y_OFFSET = clientBuilder
            .comment("Vertical offset added to the name tag Y position for the skull above players")
            .defineInRange("abovePlayerSkullYOffset", -5, -10000, 10000)

        // The minimum of 1 keeps the icon from being drawn with zero size.
        ABOVE_PLAYER_SKULL_SIZE = clientBuilder
            .comment("Size (width and height) of the skull icon rendered above players")
            .defineInRange("abovePlayerSkullSize", 8, 1, 64)

        ABOVE_PLAYER_MAX_DISTANCE = clientBuilder
            .comment("Maximum distance (in blocks) at which the skull icon is rendered above players")
            .defineInRange("abovePlayerMaxDistance", 64, 1, 256)

        clientBuilder.pop()
        CLIENT_SPEC = clientBuilder.build()
    }
}
