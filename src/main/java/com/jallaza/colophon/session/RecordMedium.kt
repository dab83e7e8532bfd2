package com.jallaza.colophon.session

import kotlinx.coroutines.flow.Flow

/**
 * A storage medium holding record entries and blobs.
 */
interface RecordMedium {

    /**
     * The entries on the medium.
     */
    fun listing(): List<MediumEntry>

    /**
     * Reads the bytes of the entry [path].
     */
    fun read(path: String): ByteArray

    /**
     * Writes [writes] to the medium.
     */
    fun write(writes: List<MediumWrite>)

    /**
     * Reads the bytes of the blob [path].
     */
    @Throws(StorageException.InvalidPath::class, StorageException.Unavailable::class)
    fun readBlob(path: String): ByteArray

    /**
     * Changes to the medium.
     */
    fun changes(): Flow<Unit>
}
