package org.jallaza.colophon

/** Decoded local blob manifest metadata. */
data class BlobManifestInfo(
    val digest: String,
    val size: Long,
    val mediaType: String,
    val chunks: List<String>
)
