/*
 * Enumerates the session's states as a sealed hierarchy: singleton objects for plain states, and
 * data classes carrying a failure, a seq with an optional layout, or a reason.
 */
package com.jallaza.colophon.session

sealed class SessionPhase {
    data object Creating : SessionPhase()

    data object Opening : SessionPhase()
    data object WaitingForDownload : SessionPhase()
    data object Retry : SessionPhase()
    data object Ready : SessionPhase()
    data object Refreshing : SessionPhase()
    data object NoLibrary : SessionPhase()
    data object WaitingForApproval : SessionPhase()
    data object Denied : SessionPhase()
    data object UpdateRequired : SessionPhase()
    data object Locked : SessionPhase()
    data class Failed(val error: SessionFailure) : SessionPhase()

    data class Stopped(
        val seq: Long,
        val layout: Long?
    ) : SessionPhase()

    data class Unavailable(val reason: String) : SessionPhase()

    /**
     * True for Ready, Refreshing, WaitingForDownload, Retry and any Stopped whatever its fields;
     * every other phase, including Failed and Locked, gives false.
     */
    internal val usable: Boolean
        get() = this == Ready ||
            this == Refreshing ||
            this == WaitingForDownload ||
            this == Retry ||
            this is Stopped

    fun isStopped(): Boolean = this is Stopped
}
