/*
 * Incrementally computes a SHA-256 digest and counts the bytes passed to update.
 */
package org.jallaza.colophon

import java.security.MessageDigest

class BlobHash {
    private val digest = MessageDigest.getInstance("SHA-256")
    var size = 0L
        private set

    fun update(bytes: ByteArray) { digest.update(bytes); size += bytes.size }
    /**
     * Renders the digest as lower-case hex, two characters per byte.
     */
    fun finish(): String = digest.digest().joinToString("") { "%02x".format(it) }
}
