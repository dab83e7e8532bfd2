/*
 * Blob failures, each carrying a user-facing message; Missing, Inaccessible and Invalid append
 * their detail text, while the other cases use a fixed message.
 */
package org.jallaza.colophon

sealed class BlobException(message: String) : Exception(message) {
    class Missing(detail: String) : BlobException("This content is not downloaded yet. $detail")
    class Inaccessible(detail: String) : BlobException("This content is not readable with the current access. $detail")
    class Unpublished : BlobException("This content has not reached this device yet.")
    class DigestMismatch : BlobException("Stored content does not match its descriptor.")
    class TooLarge : BlobException("This content is too large for one blob. Split it into parts.")
    class Invalid(detail: String) : BlobException("Stored content failed verification. $detail")
}
