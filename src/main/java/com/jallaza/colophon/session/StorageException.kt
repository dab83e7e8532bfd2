/*
 * Storage failures form a closed set of IOException subtypes, so callers can catch IOException
 * broadly or match each case exhaustively.
 */
package com.jallaza.colophon.session

import java.io.IOException

/** Typed storage failures. */
sealed class StorageException(message: String) : IOException(message) {
    class Conflict(val path: String) :
        StorageException("Immutable record conflict: $path")

    class LimitExceeded :
        StorageException("Storage limit exceeded")

    class InvalidPath(val path: String) :
        StorageException("Invalid record path: $path")

    /**
     * The given reason becomes the exception message as is.
     */
    class Unavailable(val reason: String) :
        StorageException(reason)
}
