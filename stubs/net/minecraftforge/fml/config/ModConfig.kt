// Stand-in for Forge FML (not served): config types.
package net.minecraftforge.fml.config

class ModConfig {
    enum class Type { CLIENT, SERVER }
}
