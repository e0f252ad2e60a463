// Stand-in for Forge FML (not served): configs registered here load from their files.
package net.minecraftforge.fml

import net.minecraftforge.fml.config.ModConfig
import net.neoforged.fml.config.IConfigSpec
import standin.Game

object ModLoadingContext {
    fun get() = this

    fun registerConfig(type: ModConfig.Type, spec: IConfigSpec, fileName: String) = spec.load(Game.configFile(fileName))
}
