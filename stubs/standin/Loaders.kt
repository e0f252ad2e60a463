// Stand-ins for Fabric Loader, Forge with Kotlin for Forge, and NeoForge's FML (none is served): each
// starts the mod from its descriptor the way its real loader does, and hands the game its ticks.
package standin

import com.electronwill.nightconfig.core.Config
import com.electronwill.nightconfig.toml.TomlParser
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.nio.file.Files
import java.nio.file.Path
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.client.Minecraft
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import net.minecraftforge.fml.loading.FMLEnvironment
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.BusBuilder
import net.neoforged.bus.api.Event
import net.neoforged.bus.api.EventPriority
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.IModBusEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent
import org.objectweb.asm.ClassReader
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode
import thedarkcolour.kotlinforforge.KotlinModLoadingContext
import net.minecraftforge.api.distmarker.Dist as ForgeDist
import net.minecraftforge.client.event.RegisterKeyMappingsEvent as ForgeRegisterKeyMappingsEvent
import net.minecraftforge.fml.common.Mod as ForgeMod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent as NeoForgeClientSetupEvent

/** Fabric: the client and common entrypoints of fabric.mod.json, then its tick and HUD events. */
fun startFabric() {
    val descriptor = Gson().fromJson(InputStreamReader(resource("fabric.mod.json")), JsonObject::class.java)
    for (side in listOf("main", "client")) {
        for (entrypoint in descriptor.getAsJsonObject("entrypoints").getAsJsonArray(side)) {
            // The Kotlin adapter's "File::function" names a top-level function.
            val (className, function) = entrypoint.asJsonObject["value"].asString.split("::")
            Class.forName(className).getMethod(function).invoke(null)
        }
    }
    Game.tickHandlers += {
        ServerTickEvents.END_SERVER_TICK.listeners.forEach { it(Game.server) }
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it(Minecraft.getInstance()) }
    }
    Game.hudLayers += { graphics, deltaTracker -> HudRenderCallback.EVENT.listeners.forEach { it(graphics, deltaTracker) } }
}

/** Forge: constructs the @Mod object on the client, posts the client setup events, ticks START and END. */
fun startForge() {
    FMLEnvironment.dist = ForgeDist.CLIENT
    val modId = modId("META-INF/mods.toml")
    // Only the @Mod object is constructed. Forge also registers @Mod.EventBusSubscriber classes on
    // its own and posts FMLCommonSetupEvent first, which this stub does not.
    annotated("META-INF/mods.toml", ForgeMod::class.java).filter { it.getAnnotation(ForgeMod::class.java).value == modId }.forEach(::instance)
    val modBus = KotlinModLoadingContext.get().kEventBus
    listOf(FMLClientSetupEvent(), ForgeRegisterKeyMappingsEvent(), RegisterGuiOverlaysEvent()).forEach(modBus::post)
    Game.tickHandlers += {
        TickEvent.Phase.values().forEach { MinecraftForge.EVENT_BUS.post(TickEvent.ServerTickEvent(it)) }
        TickEvent.Phase.values().forEach { MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(it)) }
    }
}

/**
 * NeoForge: constructs the @Mod object with its container active, registers the mod's client
 * @EventBusSubscriber objects (mod-bus events by their type), posts the setup events, ticks Pre and Post.
 */
fun startNeoForge() {
    val modBus = BusBuilder.builder().build()
    val gameBus = BusBuilder.builder().build()
    val descriptor = "META-INF/neoforge.mods.toml"
    val modId = modId(descriptor)
    ModLoadingContext.get().activeContainer = ModContainer(modId)
    annotated(descriptor, Mod::class.java).filter { it.getAnnotation(Mod::class.java).value == modId }.forEach(::instance)
    for (type in annotated(descriptor, EventBusSubscriber::class.java)) {
        val subscriber = type.getAnnotation(EventBusSubscriber::class.java)
        // A subscriber with no modid is skipped here, where NeoForge counts it as the scanned
        // mod's own.
        if (subscriber.modid != modId || Dist.CLIENT !in subscriber.value) continue
        // Instance methods are subscribed too, where NeoForge registers only the class's static
        // methods.
        for ((eventType, listener) in subscribers(instance(type), SubscribeEvent::class.java)) {
            val bus = if (IModBusEvent::class.java.isAssignableFrom(eventType)) modBus else gameBus
            @Suppress("UNCHECKED_CAST")
            bus.addListener(EventPriority.NORMAL, false, eventType as Class<Event>) { listener(it) }
        }
    }
    listOf(FMLCommonSetupEvent(), NeoForgeClientSetupEvent(), RegisterKeyMappingsEvent(), RegisterGuiLayersEvent()).forEach(modBus::post)
    Game.tickHandlers += {
        listOf(ServerTickEvent.Pre(), ServerTickEvent.Post(), ClientTickEvent.Pre(), ClientTickEvent.Post()).forEach(gameBus::post)
    }
}

/** Each method of [target] that carries [annotation], as its event type and a listener that calls it. */
fun subscribers(target: Any, annotation: Class<out Annotation>): List<Pair<Class<*>, (Any) -> Unit>> =
    target.javaClass.declaredMethods.filter { it.isAnnotationPresent(annotation) }.map { method: Method ->
        method.isAccessible = true
        Pair<Class<*>, (Any) -> Unit>(method.parameterTypes[0]) { method.invoke(target, it) }
    }

private fun resource(name: String) = ClassLoader.getSystemResourceAsStream(name) ?: error("$name is missing")

private fun modId(descriptor: String): String {
    val mods = TomlParser().parse(InputStreamReader(resource(descriptor))).get<List<Config>>("mods")
    return mods[0].get("modId")
}

/** The classes beside [descriptor] that carry [annotation], found by reading their bytes, as a loader scans a mod file. */
private fun annotated(descriptor: String, annotation: Class<out Annotation>): List<Class<*>> {
    val root = Path.of(ClassLoader.getSystemResource(descriptor).toURI()).parent.parent
    val wanted = Type.getDescriptor(annotation)
    return Files.walk(root).use { files ->
        files.filter { it.toString().endsWith(".class") }.toList().mapNotNull { file ->
            val node = ClassNode().also { ClassReader(Files.readAllBytes(file)).accept(it, ClassReader.SKIP_CODE) }
            node.visibleAnnotations.orEmpty().firstOrNull { it.desc == wanted }?.let { Class.forName(Type.getObjectType(node.name).className, false, ClassLoader.getSystemClassLoader()) }
        }
    }
}

/** A Kotlin object's instance; getting it constructs the object. */
private fun instance(type: Class<*>): Any = type.getField("INSTANCE").get(null)
