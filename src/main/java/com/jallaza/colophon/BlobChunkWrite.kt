package com.jallaza.colophon

/** One blob chunk write. */
data class BlobChunkWrite(
    /** Chunk path. */
    val `path`: kotlin.String,
    /** Chunk bytes. */
    val `bytes`: kotlin.ByteArray,
) {
    /**
     * Same fields as BlobChunk, but it is a separate type and neither converts implicitly.
     */
    companion object
}
