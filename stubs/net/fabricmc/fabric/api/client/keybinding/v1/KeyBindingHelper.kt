// Stand-in for Fabric API (not served): hands key mappings to the stand-in game's keyboard.
package net.fabricmc.fabric.api.client.keybinding.v1

import net.minecraft.class_304
import standin.Game

object KeyBindingHelper {
    fun registerKeyBinding(keyMapping: class_304): class_304 {
        Game.keyMappings += keyMapping
        return keyMapping
    }
}
