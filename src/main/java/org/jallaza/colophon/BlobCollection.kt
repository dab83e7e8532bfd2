/*
 * Counts of chunks and bytes removed and chunks kept, all zero by default.
 */
package org.jallaza.colophon

data class BlobCollection(
    val removedChunks: Int = 0,
    val removedBytes: Long = 0,
    val keptChunks: Int = 0
)
