// Stand-in for the loaders' Mixin bootstrap (the real loaders are not served): a Java agent that has
// the real Mixin apply the mixin config named by its argument to each class as it loads.
package standin

import java.lang.instrument.ClassFileTransformer
import java.lang.instrument.Instrumentation
import java.security.ProtectionDomain
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.Mixins

fun premain(mixinConfig: String, instrumentation: Instrumentation) {
    // The event bus logs through Log4j, which has no backend here: its simple logger is enough.
    System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory")
    MixinBootstrap.init()
    // The stand-in game is a client with its integrated server, so the client mixins apply too.
    MixinEnvironment.getDefaultEnvironment().side = MixinEnvironment.Side.CLIENT
    Mixins.addConfiguration(mixinConfig)
    val gotoPhase = MixinEnvironment::class.java.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase::class.java)
    gotoPhase.isAccessible = true
    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT)
    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT)
    instrumentation.addTransformer(object : ClassFileTransformer {
        override fun transform(loader: ClassLoader?, name: String, type: Class<*>?, domain: ProtectionDomain?, bytes: ByteArray): ByteArray? {
            // Classes of the JDK itself come from the boot loader and are left alone.
            loader ?: return null
            val className = name.replace('/', '.')
            return MixinService.transformer.transformClassBytes(className, className, bytes)
        }
    })
}
