/*
 * Describes a stored blob and builds its JSON descriptor from the digest, size and media type.
 */
package org.jallaza.colophon

data class ColophonBlob(
    val namespace: String,
    val digest: String,
    val size: Long,
    val mediaType: String,
    val receipt: WriteReceipt? = null
) {
    /** JSON descriptor of this blob. */
    val descriptorJson: String
        get() = """{"digest":${jsonString(digest)},"size":$size,"mediaType":${jsonString(mediaType)}}"""
}
