/*
 * Holds a motion curve together with a delay in seconds, a repeat-forever flag and an autoreverse
 * flag.
 */
package app.ui.theme

public data class MotionSpec2(
    val curve: MotionSpec,
    val delaySeconds: Double,
    val repeatsForever: Boolean,
    val autoreverses: Boolean
) {
    override fun toString(): String =
        "MotionSpec(curve=$curve, delaySeconds=$delaySeconds, repeatsForever=$repeatsForever, autoreverses=$autoreverses)"
}
