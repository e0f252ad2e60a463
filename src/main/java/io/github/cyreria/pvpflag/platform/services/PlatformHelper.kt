/*
 * Describes the platform a build runs on, and derives a readable environment label from its
 * development flag.
 */
package io.github.cyreria.pvpflag.platform.services

interface PlatformHelper {
    val platformName: String
    fun isModLoaded(modId: String?): Boolean
    val isDevelopmentEnvironment: Boolean

    /**
     * Implementations only supply isDevelopmentEnvironment; this returns "development" when it is
     * true and "production" otherwise.
     */
    val environmentName: String
        get() = if (isDevelopmentEnvironment) "development" else "production"
}
