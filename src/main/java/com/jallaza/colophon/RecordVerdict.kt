package com.jallaza.colophon

/**
 * The verdict on one record, with the reason where there is one.
 */
data class RecordVerdict(
    val kind: VerdictKind,
    val reason: String?,
) {
    companion object
}
