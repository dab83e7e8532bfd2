/*
 * Accepts only "blobs/" followed by 64 lower-case hex characters (70 in total).
 */
package org.jallaza.colophon

object BlobPath {
    fun validate(path: String) {
        if (path.length != 70 || !path.startsWith("blobs/") ||
            path.drop(6).any { it !in '0'..'9' && it !in 'a'..'f' }
        ) throw StorageException.InvalidPath(path)
    }
}
