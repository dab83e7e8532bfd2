package com.jallaza.colophon

/**
 * Timing bounds for waiting until a passkey change is ready.
 */
public data class PasskeyReadyWait(
    /** Delay between ticks. Must be positive. */
    val pollIntervalMillis: Long = DEFAULT_POLL_INTERVAL_MILLIS,
    /** Wall-clock ceiling. Must not be negative. */
    val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
    /** Fallback duration. Must not be negative. */
    val fallbackMillis: Long = DEFAULT_FALLBACK_MILLIS,
) {
    /**
     * Runs on every construction, copy() included, so an out-of-range value throws
     * IllegalArgumentException.
     */
    init {
        require(pollIntervalMillis > 0L) { "pollIntervalMillis must be positive" }
        // Zero passes this check and the next one, which NONE depends on.
        require(timeoutMillis >= 0L) { "timeoutMillis must not be negative" }
        require(fallbackMillis >= 0L) { "fallbackMillis must not be negative" }
    }

    public companion object {
        /**
         * No waiting: zero timeout and zero fallback, with the default poll
         * interval.
         */
        public val NONE: PasskeyReadyWait = PasskeyReadyWait(
            pollIntervalMillis = DEFAULT_POLL_INTERVAL_MILLIS,
            timeoutMillis = 0L,
            fallbackMillis = 0L,
        )

        /**
         * NONE reuses this interval, so it must stay positive or NONE fails to construct.
         */
        public const val DEFAULT_POLL_INTERVAL_MILLIS: Long = 400L
        public const val DEFAULT_TIMEOUT_MILLIS: Long = 15_000L
        public const val DEFAULT_FALLBACK_MILLIS: Long = 2_500L
    }
}
