/*
 * Bundles four unsigned counters with an open-mode string in one immutable value.
 */
package com.jallaza.colophon

data class EngineWork(
    val recordsRead: ULong,
    val signaturesVerified: ULong,
    val payloadsDecrypted: ULong,
    val appliedOperations: ULong,
    val openMode: String,
) {
    companion object
}
