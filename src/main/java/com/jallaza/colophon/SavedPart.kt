package com.jallaza.colophon

/**
 * One saved part: its {@code namespace} key and its opaque state {@code bytes}.
 */
data class SavedPart(
    val namespace: String,
    val bytes: ByteArray,
) {
    /**
     * Data-class equality compares bytes by array reference, not by content.
     */
    companion object
}
