package com.jallaza.colophon.session

/**
 * A blob's manifest: its digest, size, media type and chunk count, without any bytes.
 */
data class BlobManifestInfo internal constructor(
    val digest: String,
    val size: Long,
    val mediaType: String,
    /** The chunk count in the manifest, not local availability. */
    val chunks: Int,
)
