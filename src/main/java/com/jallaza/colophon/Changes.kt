/*
 * Holds as one data value what an action changed: an authority sequence range, lists of entry,
 * member, controller, namespace, pending and head results, three change flags, a count and an
 * optional status.
 */
package com.jallaza.colophon

/**
 * What an action changed.
 */
public data class Changes(
    val authorityFromSeq: ULong,
    val authorityToSeq: ULong,
    val entries: List<EntryChange>,
    val membersAdded: List<String>,
    val membersRevoked: List<String>,
    val controllersAdded: List<String>,
    val controllersRemoved: List<String>,
    val vaultChanged: Boolean,
    val policyChanged: Boolean,
    val reorganized: Boolean,
    val namespaces: List<NamespaceRevision>,
    val pendingAdded: List<String>,
    val pendingGone: List<String>,
    val pendingNow: List<String>,
    val headsAccepted: List<String>,
    val headsRefused: List<RefusedHead>,
    val foreign: ULong,
    val status: Status?,
) {
    /**
     * The empty companion gives a receiver to which extension functions can attach as Changes.
     */
    public companion object
}
