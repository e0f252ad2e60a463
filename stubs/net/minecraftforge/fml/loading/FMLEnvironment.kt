// Stand-in for Forge FML (not served): the side the stand-in loader runs on.
package net.minecraftforge.fml.loading

import net.minecraftforge.api.distmarker.Dist

object FMLEnvironment {
    @JvmField
    var dist = Dist.DEDICATED_SERVER
}
