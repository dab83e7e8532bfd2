package com.jallaza.colophon

/** A blob chunk. */
data class BlobChunk(
    /** Chunk path. */
    val `path`: kotlin.String,
    /** Chunk bytes. */
    val `bytes`: kotlin.ByteArray,
) {
    /**
     * Generated equals and hashCode compare bytes by array reference, not contents.
     */
    companion object
}
