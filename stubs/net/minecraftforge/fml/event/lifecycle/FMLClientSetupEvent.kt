// Stand-in for Forge FML (not served): the client setup event.
package net.minecraftforge.fml.event.lifecycle

class FMLClientSetupEvent
