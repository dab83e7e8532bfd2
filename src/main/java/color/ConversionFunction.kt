package color

import kotlin.jvm.internal.Lambda

/**
 * Kind 0 clamps the input to the owner's range before applying [RgbColorSpace.oetf];
 * any other kind applies [RgbColorSpace.eotf] and clamps the result.
 */
public class ConversionFunction(
    public val owner: RgbColorSpace,
    public val kind: Int,
) : Lambda<Double>(1), (Number) -> Double {
    /**
     * Any Number is widened to Double first. Every kind other than 0, including negative kinds,
     * takes the eotf path.
     */
    override operator fun invoke(x: Number): Double {
        return when (kind) {
            0 -> {
                val r = x.toDouble()
                owner.oetf.evaluate(r.coerceIn(owner.min.toDouble(), owner.max.toDouble()))
            }
            else -> {
                val r = x.toDouble()
                val c = owner.eotf.evaluate(r)
                c.coerceIn(owner.min.toDouble(), owner.max.toDouble())
            }
        }
    }
}
