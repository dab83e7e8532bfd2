/*
 * Closed set of storage failures, in which Conflict and InvalidPath put the path in their message
 * and LimitExceeded is a single shared instance.
 */
package org.jallaza.colophon

sealed class StorageException protected constructor(message: String) : Exception(message) {
    class Conflict(path: String) : StorageException("Immutable record conflict: $path")
    class Corrupt(reason: String) : StorageException(reason)
    class InvalidPath(path: String) : StorageException("Invalid record path: $path")
    data object LimitExceeded : StorageException("Storage limit exceeded")
    class Unavailable(reason: String) : StorageException(reason)
}
