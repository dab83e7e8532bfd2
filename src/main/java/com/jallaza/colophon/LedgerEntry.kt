package com.jallaza.colophon

/** A ledger entry together with its human-readable text. */
data class LedgerEntry(
    val sequence: ULong,
    val at: String,
    val actor: String,
    val actorLabel: String,
    val event: LedgerEvent,
    val subject: String?,
    val namespace: String?,
    val kind: String?,
    val origin: Origin?,
    val text: String,
) {
    /**
     * Empty, so extension functions can use LedgerEntry.Companion as receiver.
     */
    companion object
}
