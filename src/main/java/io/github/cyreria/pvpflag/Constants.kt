/*
 * Holds the mod identifier and one logger named after it.
 */
package io.github.cyreria.pvpflag

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Constants {
    const val MOD_ID = "pvpflag"
    @JvmField
    val LOG: Logger = LoggerFactory.getLogger(MOD_ID)
}
