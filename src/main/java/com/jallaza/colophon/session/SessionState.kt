package com.jallaza.colophon.session

import com.jallaza.colophon.AccountMember
import com.jallaza.colophon.Home

/**
 * The session's published state. Immutable.
 *
 * [libraryId] answers "which Library"; [memberId] answers "who is here in it".
 * [namespaceRevisions] holds the per-namespace revision the projections ([members] … [context])
 * were derived from. [revision] is a local counter for observation.
 */
data class SessionState(
    val phase: SessionPhase = SessionPhase.Opening,
    val revision: Long = 0,
    val namespaceRevisions: Map<String, ULong> = emptyMap(),
    val libraryId: String? = null,
    val memberId: String? = null,
    val members: List<AccountMember> = emptyList(),
    val requests: List<AccessRequest> = emptyList(),
    val lastError: String? = null,
    /** Active context name. */
    val context: String = "",
    /** Current notices. */
    val notices: SessionNotices = SessionNotices.empty,
    /** Homes known to this device. */
    val homes: List<Home> = emptyList(),
    /** This device's host duties. */
    val duties: HostDuties = HostDuties(),
    /** Current sync status. */
    val syncState: HomeSyncState = HomeSyncState.Disabled,
    /** Device wall-clock time of the last sync; null if never synced. */
    val lastSyncedMs: Long? = null,
    /** Refused Homes and why. */
    val homeFaults: List<HomeFault> = emptyList(),
    /** Device-scoped issues reported for homes. */
    val homeIssues: List<HomeIssue> = emptyList(),
)
