// Stand-in for NeoForge FML (not served): config types, and the spec type that every loader's
// registration hands on to, which loads a spec from its file.
package net.neoforged.fml.config

import java.nio.file.Path

class ModConfig {
    enum class Type { CLIENT, SERVER }
}

interface IConfigSpec {
    fun load(file: Path)
}
