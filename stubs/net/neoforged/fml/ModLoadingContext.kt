// Stand-in for NeoForge FML (not served): the container of the mod being constructed.
package net.neoforged.fml

import net.neoforged.fml.config.IConfigSpec
import net.neoforged.fml.config.ModConfig
import standin.Game

object ModLoadingContext {
    lateinit var activeContainer: ModContainer

    fun get() = this
}

class ModContainer(val modId: String) {
    /**
     * This loads the file at once, where NeoForge only registers the config and loads it later.
     */
    fun registerConfig(type: ModConfig.Type, spec: IConfigSpec, fileName: String) = spec.load(Game.configFile(fileName))
}
