package org.jallaza.colophon

import com.jallaza.colophon.AccessRequest
import com.jallaza.colophon.Denial
import com.jallaza.colophon.LedgerEntry
import com.jallaza.colophon.Member
import com.jallaza.colophon.NamespaceView
import com.jallaza.colophon.NativeEngine

// Immutable snapshot of a library's shared state.
data class CoreSnapshot(
    val libraryID: String,
    val me: Member,
    val members: List<Member>,
    val ledger: List<LedgerEntry>,
    val requests: List<AccessRequest>,
    val views: Map<String, NamespaceView>,
    val denials: Map<String, Denial>,
    val revision: ULong,
    val engineRevisions: Map<String, ULong>? = null,
    val engine: NativeEngine? = null,
)
