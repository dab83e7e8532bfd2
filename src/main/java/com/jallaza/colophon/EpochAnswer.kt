package com.jallaza.colophon

/** The answer for a namespace's epoch. */
data class EpochAnswer(
    val namespace: String,
    val epoch: ULong,
    /** The agreed shared bytes. */
    val shared: ByteArray,
) {
    /**
     * The generated equals and hashCode use the identity of the shared array, not its bytes.
     */
    companion object
}
