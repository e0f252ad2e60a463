// Stand-in for NeoForge's ModConfigSpec (not served). Values come from the TOML file read with
// NightConfig; a missing or invalid value takes its default, which is written back with its comment.
package net.neoforged.neoforge.common

import com.electronwill.nightconfig.core.file.CommentedFileConfig
import com.electronwill.nightconfig.toml.TomlFormat
import java.nio.file.Files
import java.nio.file.Path
import net.neoforged.fml.config.IConfigSpec

class ModConfigSpec private constructor(
    private val values: List<ConfigValue<*>>,
    private val comments: Map<String, String>,
) : IConfigSpec {

    override fun load(file: Path) {
        Files.createDirectories(file.parent)
        CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build().use { config ->
            config.load()
            val corrected = values.filterNot { it.accept(config.get(it.path)) }
            for (value in corrected) config.set<Any>(value.path, value.written)
            // Comments reach the file only when at least one value was corrected, so a file whose
            // values are all valid keeps whatever comments it already has.
            if (corrected.isNotEmpty()) {
                comments.forEach(config::setComment)
                config.save()
            }
        }
    }

    class Builder {
        private val path = mutableListOf<String>()
        private val values = mutableListOf<ConfigValue<*>>()
        private val comments = mutableMapOf<String, String>()
        private var comment: String? = null

        fun comment(vararg lines: String) = apply { comment = lines.joinToString("\n") }

        fun push(name: String) = apply { path += name; key() }

        fun pop() = apply { path.removeAt(path.lastIndex) }

        fun <E : Enum<E>> defineEnum(name: String, default: E) = define(name) { EnumValue(it, default) }

        fun defineInRange(name: String, default: Int, min: Int, max: Int) = define(name) { IntValue(it, default, min..max) }

        fun defineInRange(name: String, default: Double, min: Double, max: Double) =
            define(name) { DoubleValue(it, default, min..max) }

        fun build() = ModConfigSpec(values.toList(), comments.toMap())

        /** The dotted path of what is defined now; the pending comment goes to it. */
        private fun key(): String {
            val key = path.joinToString(".")
            comment?.let { comments[key] = it }
            comment = null
            return key
        }

        private fun <V : ConfigValue<*>> define(name: String, create: (String) -> V): V {
            path += name
            return create(key()).also { values += it; pop() }
        }
    }

    abstract class ConfigValue<T : Any>(val path: String, private val default: T, val written: Any = default) {
        private var loaded: T? = null

        /**
         * Before any file is loaded, this gives the default; NeoForge's ModConfigSpec instead
         * throws when a value is read before its config is loaded.
         */
        fun get(): T = loaded ?: default

        /** Takes the value read from the file, and tells whether it was valid. */
        fun accept(raw: Any?): Boolean {
            loaded = convert(raw)
            return loaded != null
        }

        protected abstract fun convert(raw: Any?): T?
    }

    class IntValue(path: String, default: Int, private val range: IntRange) : ConfigValue<Int>(path, default) {
        override fun convert(raw: Any?) = (raw as? Number)?.toInt()?.takeIf { it in range }
    }

    class DoubleValue(path: String, default: Double, private val range: ClosedFloatingPointRange<Double>) :
        ConfigValue<Double>(path, default) {
        override fun convert(raw: Any?) = (raw as? Number)?.toDouble()?.takeIf { it in range }
    }

    class EnumValue<E : Enum<E>>(path: String, private val default: E) : ConfigValue<E>(path, default, default.name) {
        override fun convert(raw: Any?) = default.declaringJavaClass.enumConstants.firstOrNull { it.name == raw }
    }
}
