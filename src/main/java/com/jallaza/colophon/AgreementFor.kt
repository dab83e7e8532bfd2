package com.jallaza.colophon

/**
 * A controller's agreement key.
 */
data class AgreementFor(
    val controller: String,
    val agreement: ByteArray,
) {
    /**
     * Generated equals and hashCode compare agreement by array reference, not contents.
     */
    companion object
}
