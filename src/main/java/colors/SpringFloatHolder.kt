/*
 * Both float getters read through the density of the current colors, and animateWith keeps the
 * last builder it makes in builder.
 */
package colors

import B1.w_2
import T0.b_2
import kotlin.jvm.internal.Lambda

class SpringFloatHolder : b_2 {
    @JvmField
    var builder: w_2? = null

    @JvmField
    var colors: CacheParams = EmptyCacheParams

    override fun a(): Float = colors.density.a()
    fun animateWith(block: (Any?) -> Any?): w_2 = w_2(13, false).apply { f = block as Lambda<*> }.also { builder = it }
    override fun t(): Float = colors.density.t()
}
