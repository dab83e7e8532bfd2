/*
 * Lists the states a session reports. Three of them carry a string (an approval code or a reason),
 * and the rest are singletons compared by identity.
 */
package org.jallaza.colophon

/** Externally visible progress. */
sealed class SessionPhase {
    data object Creating : SessionPhase()
    data object Opening : SessionPhase()
    data object Migrating : SessionPhase()
    data object Refreshing : SessionPhase()
    data class WaitingForApproval(val code: String) : SessionPhase()
    data object Ready : SessionPhase()
    data object Retry : SessionPhase()
    data object Denied : SessionPhase()
    data class Failed(val reason: String) : SessionPhase()
    data object NoLibrary : SessionPhase()
    data object WaitingForDownload : SessionPhase()
    data object UpdateRequired : SessionPhase()
    data class Unavailable(val reason: String) : SessionPhase()
}
