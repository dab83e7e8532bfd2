/*
 * Shifts an inner vectorized animation later by delayNanos. The reported duration grows by the
 * delay. Value and velocity queries made before the delay has passed return the start state. Later
 * queries go to the inner spec with the play time reduced by the delay.
 */
package app.ui.theme

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec

/** Vector-space form of [DelayedAnimationSpec]. */
public class DelayedVectorizedAnimation<V : AnimationVector>(
    public val delayNanos: Long,
    public val inner: VectorizedFiniteAnimationSpec<V>
) : VectorizedFiniteAnimationSpec<V> {

    /**
     * Example: an inner duration of 300 ms with a 100 ms delay reports 400 ms in total.
     */
    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long =
        inner.getDurationNanos(initialValue, targetValue, initialVelocity) + delayNanos

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        // During the delay the value stays at initialValue; e.g. with a 100 ms delay, a query at
        // 50 ms returns the start.
        if (playTimeNanos < delayNanos) return initialValue
        // At 150 ms the inner spec is asked for its 50 ms value, so its own timeline begins at
        // zero once the delay ends.
        return inner.getValueFromNanos(
            playTimeNanos = playTimeNanos - delayNanos,
            initialValue = initialValue,
            targetValue = targetValue,
            initialVelocity = initialVelocity
        )
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        // While waiting, the velocity is reported as the caller's initialVelocity, unchanged.
        if (playTimeNanos < delayNanos) return initialVelocity
        return inner.getVelocityFromNanos(
            playTimeNanos = playTimeNanos - delayNanos,
            initialValue = initialValue,
            targetValue = targetValue,
            initialVelocity = initialVelocity
        )
    }
}
