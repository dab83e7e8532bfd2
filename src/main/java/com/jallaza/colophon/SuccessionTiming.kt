package com.jallaza.colophon

/**
 * The succession timing chosen for a relationship.
 */
data class SuccessionTiming(
    /** Start of the dead man's switch window */
    val windowStartMs: Long,
    /** End of the dead man's switch window */
    val windowEndMs: Long,
    /** Delay in seconds after the quorum forms before recovery */
    val recoveryDelayS: ULong,
    /** Last moment a controller can veto */
    val vetoDeadlineMs: Long,
    /** The recovery due date */
    val dueMs: Long,
    /** Number of devices in the quorum */
    val quorum: ULong,
    val homes: List<String>,
    val vetoers: List<String>,
    /** Number of keys needed for recovery */
    val keysNeeded: ULong
) {
    /**
     * Window and deadline times are milliseconds but recoveryDelayS is seconds, so multiply it by
     * 1000 before adding it to them.
     */
    companion object
}
