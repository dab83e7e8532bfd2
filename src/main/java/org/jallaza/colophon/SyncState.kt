/*
 * Closed set of sync states; only Error and Offline carry a reason string.
 */
package org.jallaza.colophon

sealed class SyncState {
    data object Idle : SyncState()
    data object Syncing : SyncState()
    data object Disabled : SyncState()
    data object Unauthorized : SyncState()
    data class Error(val reason: String) : SyncState()
    data class Offline(val reason: String) : SyncState()
}
