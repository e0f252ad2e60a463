// Stand-in for Forge FML (not served): the annotation the stand-in loader scans for.
package net.minecraftforge.fml.common

annotation class Mod(val value: String)
