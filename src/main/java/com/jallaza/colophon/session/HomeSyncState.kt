/*
 * A closed set of sync states: four singletons whose toString gives their plain name, and two data
 * variants that carry a reason string.
 */
package com.jallaza.colophon.session

sealed class HomeSyncState {
    object Idle : HomeSyncState() {
        override fun toString() = "Idle"
    }

    object Syncing : HomeSyncState() {
        override fun toString() = "Syncing"
    }

    object Disabled : HomeSyncState() {
        override fun toString() = "Disabled"
    }

    object Unauthorized : HomeSyncState() {
        override fun toString() = "Unauthorized"
    }

    /**
     * Two Offline values are equal when their reasons match.
     */
    data class Offline(val reason: String) : HomeSyncState()

    data class Error(val reason: String) : HomeSyncState()
}
