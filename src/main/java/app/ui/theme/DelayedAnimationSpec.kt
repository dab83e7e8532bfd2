/*
 * Wraps a finite animation spec so that it starts only after a fixed delay in nanoseconds. The
 * delay is applied when the spec is turned into its vector form: vectorize hands the inner spec's
 * vectorized result to DelayedVectorizedAnimation, which shifts time.
 */
package app.ui.theme

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec

/**
 * Applies [animation] after waiting [delayNanos]; until then the initial value
 * and velocity are held.
 */
public class DelayedAnimationSpec<T>(
    public val delayNanos: Long,
    public val animation: FiniteAnimationSpec<T>
) : FiniteAnimationSpec<T> {

    /**
     * The inner spec is vectorized with the same converter, so both layers work on the same vector
     * type V.
     */
    override fun <V : AnimationVector> vectorize(
        converter: TwoWayConverter<T, V>
    ): VectorizedFiniteAnimationSpec<V> =
        DelayedVectorizedAnimation(
            delayNanos = delayNanos,
            inner = animation.vectorize(converter)
        )

    override fun equals(other: Any?): Boolean =
        other is DelayedAnimationSpec<*> && other.delayNanos == delayNanos &&
            other.animation == animation

    /**
     * Hashes the same two fields that equals compares, so equal specs hash alike.
     */
    override fun hashCode(): Int = delayNanos.hashCode() * 31 + animation.hashCode()
}
