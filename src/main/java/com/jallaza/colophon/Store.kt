package com.jallaza.colophon

/**
 * One key store: its path and bytes.
 */
data class Store(
    val path: String,
    val bytes: ByteArray
) {
    /**
     * The generated equals compares bytes by array reference, so equal contents can compare
     * unequal.
     */
    companion object
}
