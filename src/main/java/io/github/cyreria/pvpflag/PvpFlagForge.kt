/*
 * Mod entry object that Forge builds for the "pvpflag" id. Its init registers the server and
 * client config specs and the network channel shared by both sides. It also adds a server tick
 * listener that advances the PvpFlagState kept on the overworld. Client-only wiring is handed to
 * ClientSetup only on the client dist, so a dedicated server skips it.
 */
package io.github.cyreria.pvpflag

import io.github.cyreria.pvpflag.networking.PvpFlagNetwork
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.loading.FMLEnvironment
import net.minecraftforge.server.ServerLifecycleHooks

@Mod("pvpflag")
object PvpFlagForge {

    init {
        // ── Config registration ───────────────────────────────────────────────
        ModLoadingContext.get().registerConfig(
            ModConfig.Type.SERVER,
            PvpFlagConfig.SPEC,
            "pvpflag-server.toml"
        )
        // The client config is stored in its own file, separate from the server settings above.
        ModLoadingContext.get().registerConfig(
            ModConfig.Type.CLIENT,
            PvpFlagConfig.CLIENT_SPEC,
            "pvpflag-client.toml"
        )

        // ── Network registration ──────────────────────────────────────────────
        PvpFlagNetwork.common()

        // ── Server tick ───────────────────────────────────────────────────────
        MinecraftForge.EVENT_BUS.addListener { event: TickEvent.ServerTickEvent ->
            if (event.phase != TickEvent.Phase.END) return@addListener
            // When no server is running, the elvis returns end this tick quietly instead of
            // throwing.
            val server = ServerLifecycleHooks.getCurrentServer() ?: return@addListener
            val level  = server.overworld() ?: return@addListener
            // The state is looked up from the overworld at the end of every server tick and is
            // handed the server for its tick work.
            PvpFlagState.get(level).tickServer(server)
        }

        // ── Client-only setup ─────────────────────────────────────────────────
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // This runs after network common registration, so the client handlers are added to a
            // channel that already exists.
            ClientSetup.setup()
        }
    }
}
