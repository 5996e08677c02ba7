package guard

import java.util.Collections
import java.util.WeakHashMap

/**
 * Turns a piece of code off after it has thrown once. [handle] records the class of the object
 * (or the class itself, when a Class is passed) that threw, and [isDisabled] tells whether that
 * class has been recorded, so that the caller can return early instead of failing again.
 */
object CrashGuard {

    private val disabledClasses: MutableSet<Class<*>> =
        Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Class<*>, Boolean>()))

    /** True once [handle] has been called for the class of [owner]. */
    @JvmStatic
    fun isDisabled(owner: Any): Boolean = classOf(owner) in disabledClasses

    /** Records that the class of [owner] threw [throwable], which disables it from now on. */
    @JvmStatic
    fun handle(throwable: Throwable?, owner: Any) {
        disabledClasses.add(classOf(owner))
    }

    /** Enables every class again. */
    @JvmStatic
    fun reset() {
        disabledClasses.clear()
    }

    private fun classOf(owner: Any): Class<*> = owner as? Class<*> ?: owner.javaClass
}
