package com.jallaza.colophon

/** An agreement step. */
data class AgreementStep(
    /** The agreement namespace. */
    val namespace: kotlin.String,
    /** The agreement epoch. */
    val epoch: kotlin.ULong,
    /** The step peer. */
    val peer: kotlin.ByteArray,
) {
    /**
     * Generated equals and hashCode compare peer by array reference, not contents.
     */
    companion object
}
