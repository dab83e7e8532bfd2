package com.jallaza.colophon

/** Blob availability metadata. */
data class BlobAvailability(
    /** Outcome class. */
    val state: BlobState,
    /** Present bytes. */
    val present: kotlin.ULong,
    /** Total bytes. */
    val total: kotlin.ULong,
    /** Optional detail. */
    val detail: kotlin.String?,
) {
    /**
     * Unsigned present and total mean neither byte count can be negative.
     */
    companion object
}
