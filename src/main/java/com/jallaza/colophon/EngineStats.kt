/*
 * Groups eight unsigned 64-bit counters into one immutable value compared and copied field by
 * field.
 */
package com.jallaza.colophon

/** Engine counters. */
data class EngineStats(
    val recordsRead: ULong,
    val signaturesVerified: ULong,
    val payloadsDecrypted: ULong,
    val walkedLast: ULong,
    val foldsAppliedLast: ULong,
    val ignoredPaths: ULong,
    val heldPaths: ULong,
    val unreadPaths: ULong,
) {
    companion object
}
