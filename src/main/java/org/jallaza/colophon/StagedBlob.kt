/*
 * Describes a staged blob by optional manifest bytes, a digest, a size and a media type.
 */
package org.jallaza.colophon

data class StagedBlob(
    val manifest: ByteArray?,
    val digest: String,
    val size: Long,
    val mediaType: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StagedBlob) return false

        // Manifests compare by reference, as a generated data class equals does.
        if (manifest != other.manifest) return false
        if (digest != other.digest) return false
        if (size != other.size) return false
        if (mediaType != other.mediaType) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing the manifest by its contents stays consistent with equality by reference,
        // because the same array always gives the same content hash; a null manifest contributes
        // 0.
        var result = manifest?.contentHashCode() ?: 0
        result = 31 * result + digest.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + mediaType.hashCode()
        return result
    }
}
