package app.ui.theme

/**
 * A motion token: a curve with an optional delay, repeat and autoreverse, plus an
 * optional replacement curve for reduced motion.
 */
public data class MotionToken(
    val curve: MotionSpec,
    val delay: Double = 0.0,
    val repeatsForever: Boolean = false,
    val autoreverses: Boolean = false,
    /** Replacement curve for reduced motion; `null` when there is none. */
    val reduced: MotionSpec? = null
)
