package com.jallaza.colophon.session

/**
 * Failure of the content-addressed blob surface.
 */
sealed class BlobException(message: String) : Exception(message) {

    /** Nothing is published under the digest. */
    class Unpublished :
        com.jallaza.colophon.session.BlobException("No blob with this digest is published.")

    /** The blob cannot be read or written on this device; [detail] describes why. */
    class Inaccessible(detail: String) : com.jallaza.colophon.session.BlobException(detail)

    /** The blob's content is not available locally. */
    class Missing(detail: String) : com.jallaza.colophon.session.BlobException(detail)

    /** The blob exceeds the caller's size bound. */
    class TooLarge :
        com.jallaza.colophon.session.BlobException("The blob is larger than the caller allows.")

    /** Reassembled bytes do not match the digest they were requested under. */
    class DigestMismatch :
        com.jallaza.colophon.session.BlobException("The blob's content does not match its digest.")

    /** A caller-supplied value was rejected. */
    class Invalid(detail: String) : com.jallaza.colophon.session.BlobException(detail)
}
