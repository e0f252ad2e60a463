/*
 * Extensions turning a String into a class_2960, one paired with "pvpflag".
 */
package io.github.cyreria.pvpflag

import net.minecraft.class_2960

fun String.location(): class_2960 {
	return class_2960.method_60655("pvpflag", this)
}

fun String.vanillaLocation(): class_2960 {
	return class_2960.method_60656(this)
}
