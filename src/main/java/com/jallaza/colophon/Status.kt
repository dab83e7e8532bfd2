/*
 * Carries one entry's apply outcome: sequence, code, StatusKind, and optional reason, stop
 * sequence, detail and account stop, plus a rollback flag.
 */
package com.jallaza.colophon

/**
 * Result of applying an entry.
 */
data class Status(
    val seq: ULong,
    val code: String,
    val kind: StatusKind,
    val reason: String?,
    val stopSeq: ULong?,
    val detail: String?,
    val rollback: Boolean,
    val stopped: AccountStop?
) {
    companion object
}
