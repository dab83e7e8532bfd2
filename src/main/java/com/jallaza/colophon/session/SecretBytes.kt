package com.jallaza.colophon.session

import java.security.SecureRandom

/**
 * Secret material in an owned, wipeable buffer. `lend` exposes the bytes only
 * for one call and its closure must not retain them.
 */
class SecretBytes private constructor(private var bytes: ByteArray?) : AutoCloseable {

  /** Lend the bytes for one call; the body must not retain them. */
  fun <R> lend(body: (ByteArray) -> R): R {
    // After close, any lend throws.
    val held = bytes ?: error("secret already wiped")
    return body(held)
  }

  val size: Int get() = bytes?.size ?: 0

  override fun close() {
    // The buffer is zeroed before the reference is dropped. A second close does nothing.
    bytes?.fill(0)
    bytes = null
  }

  // A stray toString, debugger view, or exception message must never carry
  // secret bytes.
  override fun toString(): String = "SecretBytes(redacted)"

  companion object {
    private val rng = SecureRandom()

    /**
     * Fills the buffer from one shared SecureRandom.
     */
    fun random(size: Int): SecretBytes = SecretBytes(ByteArray(size).also(rng::nextBytes))

    /** Take ownership of existing bytes. */
    fun adopt(bytes: ByteArray): SecretBytes = SecretBytes(bytes)
  }
}
