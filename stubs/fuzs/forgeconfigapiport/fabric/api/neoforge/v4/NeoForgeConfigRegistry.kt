// Stand-in for Forge Config API Port (not served): loads a registered config from its file.
package fuzs.forgeconfigapiport.fabric.api.neoforge.v4

import net.neoforged.fml.config.IConfigSpec
import net.neoforged.fml.config.ModConfig
import standin.Game

object NeoForgeConfigRegistry {
    val INSTANCE get() = this

    fun register(modId: String, type: ModConfig.Type, spec: IConfigSpec, fileName: String) = spec.load(Game.configFile(fileName))
}
