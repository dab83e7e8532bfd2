package com.jallaza.colophon

/**
 * A sealed seed: the {@code enc} part and the {@code ciphertext}.
 */
data class SealedSeed(
    val enc: ByteArray,
    val ciphertext: ByteArray,
) {
    /**
     * copy() shares the enc and ciphertext arrays rather than cloning them.
     */
    companion object
}
