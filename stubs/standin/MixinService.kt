// Stand-in for the loaders' Mixin service (the real loaders are not served): classes and their
// bytes come from the class path, and the transformer Mixin offers is kept for the agent.
package standin

import java.net.URL
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.launch.platform.container.IContainerHandle
import org.spongepowered.asm.mixin.transformer.IMixinTransformer
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory
import org.spongepowered.asm.service.IClassBytecodeProvider
import org.spongepowered.asm.service.IClassProvider
import org.spongepowered.asm.service.IClassTracker
import org.spongepowered.asm.service.IGlobalPropertyService
import org.spongepowered.asm.service.IMixinAuditTrail
import org.spongepowered.asm.service.IMixinInternal
import org.spongepowered.asm.service.IPropertyKey
import org.spongepowered.asm.service.ITransformerProvider
import org.spongepowered.asm.service.MixinServiceAbstract

class MixinService : MixinServiceAbstract(), IClassProvider, IClassBytecodeProvider {
    override fun getName() = "stand-in loader"

    override fun isValid() = true

    override fun getClassProvider() = this

    override fun getBytecodeProvider() = this

    override fun getTransformerProvider(): ITransformerProvider? = null

    override fun getClassTracker(): IClassTracker? = null

    override fun getAuditTrail(): IMixinAuditTrail? = null

    override fun getPlatformAgents() = emptyList<String>()

    override fun getPrimaryContainer(): IContainerHandle = ContainerHandleVirtual(name)

    override fun getResourceAsStream(name: String) = ClassLoader.getSystemResourceAsStream(name)

    override fun offer(internal: IMixinInternal) {
        if (internal is IMixinTransformerFactory) transformer = internal.createTransformer()
        super.offer(internal)
    }

    override fun getClassPath() = emptyArray<URL>()

    override fun findClass(name: String): Class<*> = Class.forName(name)

    override fun findClass(name: String, initialize: Boolean): Class<*> =
        Class.forName(name, initialize, ClassLoader.getSystemClassLoader())

    override fun findAgentClass(name: String, initialize: Boolean) = findClass(name, initialize)

    override fun getClassNode(name: String) = getClassNode(name, true)

    override fun getClassNode(name: String, runTransformers: Boolean) = getClassNode(name, runTransformers, 0)

    /**
     * runTransformers is ignored: the node is always read from the untransformed class-path bytes,
     * while the loaders' services return transformed bytes when it is true.
     */
    override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int): ClassNode {
        val bytes = getResourceAsStream(name.replace('.', '/') + ".class") ?: throw ClassNotFoundException(name)
        return ClassNode().also { node -> bytes.use { ClassReader(it).accept(node, readerFlags) } }
    }

    companion object {
        /**
         * Set only when Mixin offers its transformer factory; the agent's transformer throws if a
         * class loads before then.
         */
        lateinit var transformer: IMixinTransformer
    }
}

class GlobalPropertyService : IGlobalPropertyService {
    private data class Key(val name: String) : IPropertyKey

    private val properties = mutableMapOf<IPropertyKey, Any?>()

    override fun resolveKey(name: String): IPropertyKey = Key(name)

    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey) = properties[key] as T

    override fun setProperty(key: IPropertyKey, value: Any?) {
        properties[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey, defaultValue: T) = properties.getOrDefault(key, defaultValue) as T

    override fun getPropertyString(key: IPropertyKey, defaultValue: String) = properties[key]?.toString() ?: defaultValue
}
