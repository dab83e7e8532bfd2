/*
 * Captures a session's state at one revision: its phase, per-namespace revisions, ids, and
 * collections that default to empty when omitted.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountMember
import com.jallaza.colophon.Home

data class SessionSnapshot(
    val phase: SessionPhase,
    val revision: Long,
    val namespaceRevisions: Map<String, ULong>,
    val libraryId: String?,
    val memberId: String?,
    val members: List<AccountMember> = emptyList(),
    val requests: List<AccessRequest> = emptyList(),
    val notices: SessionNotices = SessionNotices.empty,
    val homes: List<Home> = emptyList(),
    val duties: HostDuties = HostDuties()
) {
    /**
     * Exposes the module-internal phase check to outside callers.
     */
    val usable: Boolean get() = phase.usable
}
