// Stand-in for the Minecraft client (not served): key mappings, the client, the GUI and the player
// renderer, under the intermediary names the mod calls (../shared/NAMES.md). Nothing is drawn: GUI
// and vertex calls are printed by the stand-in game.
package net.minecraft

import net.minecraft.client.Minecraft
import org.joml.Matrix4f
import org.joml.Quaternionf
import standin.Game

class class_304(val name: String, val key: Int, val category: String) {
    private var clicks = 0
    private var down = false

    /** A press of its key counts one click; the key stays down until [release]. */
    fun click() {
        clicks++
        down = true
    }

    fun release() {
        down = false
    }

    fun method_1434() = down

    fun method_1436(): Boolean {
        if (clicks == 0) return false
        clicks--
        return true
    }
}

open class class_310 {
    val field_1690 = class_315()
    var field_1687: class_1937? = null
    var field_1724: class_746? = null

    /**
     * Runs the task at once on the caller's thread. Minecraft instead queues it for the client
     * thread when it is called from another thread.
     */
    fun execute(task: Runnable) = task.run()

    companion object {
        @JvmStatic
        fun method_1551(): class_310 = Minecraft.getInstance()
    }
}

class class_315 {
    var field_1842 = false
}

class class_332(private val width: Int, private val height: Int) {
    private var color = listOf(1.0f, 1.0f, 1.0f, 1.0f)

    fun method_51421() = width

    fun method_51443() = height

    fun method_51422(red: Float, green: Float, blue: Float, alpha: Float) {
        color = listOf(red, green, blue, alpha)
    }

    fun method_25290(texture: class_2960, x: Int, y: Int, u: Float, v: Float, width: Int, height: Int, textureWidth: Int, textureHeight: Int) {
        Game.print("blit $texture x=$x y=$y ${width}x$height uv=$u,$v of ${textureWidth}x$textureHeight color=${color.joinToString(",")}")
    }
}

/** The camera stands at the origin, looking along its orientation. */
class class_898(private val cameraOrientation: Quaternionf) {
    fun method_23168(entity: class_1297) = entity.position.lengthSquared()

    fun method_24197() = cameraOrientation
}

interface class_5617 {
    class class_5618(val dispatcher: class_898)
}

open class class_897<T : class_1297>(context: class_5617.class_5618) {
    @JvmField
    protected val field_4676: class_898 = context.dispatcher
}

class class_591<T>

open class class_922<T : class_1309, M>(context: class_5617.class_5618, val model: M, private val shadowRadius: Float) :
    class_897<T>(context) {
    protected open fun method_55832(entity: class_1309) = shadowRadius
}

class class_1007(context: class_5617.class_5618) : class_922<class_742, class_591<class_742>>(context, class_591(), 0.5f) {
    /** Vanilla draws the name tag; the stand-in reports it. */
    fun method_4213(player: class_742, name: class_2561, poseStack: class_4587, bufferSource: class_4597, packedLight: Int, partialTick: Float) {
        Game.print("name tag ${name.text}")
    }
}

class class_4587 {
    private val poses = ArrayDeque(listOf(class_4665(Matrix4f())))

    /**
     * Copies only the pose matrix. Minecraft's entry also carries a normal matrix, which this stub
     * lacks entirely.
     */
    fun method_22903() = poses.addLast(class_4665(Matrix4f(poses.last().pose)))

    fun method_22909() {
        poses.removeLast()
    }

    fun method_22904(x: Double, y: Double, z: Double) {
        poses.last().pose.translate(x.toFloat(), y.toFloat(), z.toFloat())
    }

    fun method_22907(rotation: Quaternionf) {
        poses.last().pose.rotate(rotation)
    }

    fun method_22905(x: Float, y: Float, z: Float) {
        poses.last().pose.scale(x, y, z)
    }

    fun method_23760() = poses.last()

    class class_4665(val pose: Matrix4f) {
        fun method_23761() = pose
    }
}

fun interface class_4597 {
    fun getBuffer(type: class_1921): class_4588
}

class class_1921(val texture: class_2960) {
    companion object {
        @JvmStatic
        fun method_23028(texture: class_2960) = class_1921(texture)
    }
}

interface class_4588 {
    fun method_22918(pose: Matrix4f, x: Float, y: Float, z: Float): class_4588

    fun method_1336(red: Int, green: Int, blue: Int, alpha: Int): class_4588

    fun method_22913(u: Float, v: Float): class_4588

    fun method_60803(packedLight: Int): class_4588
}
