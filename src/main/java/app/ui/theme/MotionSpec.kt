package app.ui.theme

/** A motion curve of a [MotionToken]: a spring ([SpringSpec], [SmoothSpec]), an eased tween ([EasingSpec]) or a step ([StepSpec]). */
interface MotionSpec

/** A change with no motion: the value steps straight to its target. */
class StepSpec : MotionSpec {
    override fun equals(other: Any?): Boolean = other is StepSpec

    override fun hashCode(): Int = 0

    override fun toString(): String = "Step"
}

/** An eased tween lasting [duration] seconds. */
data class EasingSpec(val easing: Easing, val duration: Double) : MotionSpec

/** The easing curves of an [EasingSpec]. */
enum class Easing { Linear, EaseIn, EaseOut, EaseInOut }
