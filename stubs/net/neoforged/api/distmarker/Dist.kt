// Stand-in for NeoForge FML (not served): the physical side.
package net.neoforged.api.distmarker

enum class Dist { CLIENT, DEDICATED_SERVER }
