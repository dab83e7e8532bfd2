package com.jallaza.colophon.session

/**
 * The caller's current view of a blob's locally held chunks.
 */
sealed class BlobAvailabilityState {
    /** Every chunk is present. */
    data object Available : com.jallaza.colophon.session.BlobAvailabilityState()

    /** Chunks are missing. */
    data class Missing(
        /** Chunks held locally. */
        val presentChunks: Int,
        /** Chunks in the manifest. */
        val totalChunks: Int,
    ) : com.jallaza.colophon.session.BlobAvailabilityState()

    /** A transfer is running. */
    data class Downloading(
        /** Chunks moved so far. */
        val completedChunks: Int,
        /** Chunks in the manifest. */
        val totalChunks: Int,
    ) : com.jallaza.colophon.session.BlobAvailabilityState()

    /** Nothing is published for this digest. */
    data object Unpublished : com.jallaza.colophon.session.BlobAvailabilityState()

    /** The local state cannot be read. */
    data class Inaccessible(
        /** What could not be read. */
        val reason: String,
    ) : com.jallaza.colophon.session.BlobAvailabilityState()
}
