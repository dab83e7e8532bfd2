/*
 * Immutable record of one history result; data-class equality compares all ten fields, including
 * both lists.
 */
package com.jallaza.colophon

data class HistoryReport(
    val code: String,
    val kind: StatusKind,
    val reason: String?,
    val seq: ULong,
    val detail: String?,
    val rollback: Boolean,
    val account: String?,
    val branch: List<String>,
    val conflicts: List<Conflict>,
    val heldUntilMs: Long?,
) {
    companion object
}
