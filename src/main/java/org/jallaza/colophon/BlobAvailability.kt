/*
 * Local availability states for a blob: available, missing or downloading with chunk counts,
 * inaccessible with a reason, or unpublished.
 */
package org.jallaza.colophon

/** Expected local availability of a descriptor-named blob. */
sealed class BlobAvailability {
    data object Available : BlobAvailability()
    data class Missing(val presentChunks: Int, val totalChunks: Int) : BlobAvailability()
    data class Inaccessible(val reason: String) : BlobAvailability()
    data object Unpublished : BlobAvailability()
    data class Downloading(val completedChunks: Int, val totalChunks: Int) : BlobAvailability()
}
