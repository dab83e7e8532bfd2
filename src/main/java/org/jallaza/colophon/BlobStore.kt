package org.jallaza.colophon

/** Blob chunks of one library, each under `blobs/<sha256>`. */
interface BlobStore {
    fun appendBlob(path: String, bytes: ByteArray)

    fun readBlob(path: String): ByteArray

    fun hasBlob(path: String): Boolean

    fun removeBlob(path: String)

    /** Each chunk path with its last-modified time in milliseconds. */
    fun blobPaths(): Map<String, Long>
}
