package com.jallaza.colophon.session

/**
 * A published blob of a namespace, identified by its [digest].
 */
data class ColophonBlob internal constructor(
    val namespace: String,
    val digest: String,
    /** Size of the blob in bytes. */
    val size: Long,
    /** An opaque media type hint. */
    val mediaType: String,
    /** The receipt for the write. */
    val receipt: WriteReceipt,
) {
    /**
     * Spells out every property, receipt included, in declaration order, the same form a generated
     * data class string takes.
     */
    override fun toString(): String =
        "ColophonBlob(namespace=$namespace, digest=$digest, size=$size, mediaType=$mediaType, receipt=$receipt)"
}
