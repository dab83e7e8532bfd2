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
) {
    /**
     * A set bit in defaultMask leaves the matching argument at its default, as in
     * AccessibilityPolicy: 2 the delay, 4 repeatsForever, 8 autoreverses, 0x10 reduced.
     */
    constructor(curve: MotionSpec, delay: Double, repeatsForever: Boolean, autoreverses: Boolean, reduced: MotionSpec?, defaultMask: Int) : this(
        curve,
        if (defaultMask and 2 != 0) 0.0 else delay,
        if (defaultMask and 4 != 0) false else repeatsForever,
        if (defaultMask and 8 != 0) false else autoreverses,
        if (defaultMask and 0x10 != 0) null else reduced,
    )

    companion object {
        /** The token that motion follows where no other is given. */
        val current: MotionToken
            get() = DesignTokens.standardMotionSpec
    }
}
