/*
 * Holds one ceremony's values: request, old slot, controller, rp, credential, old and new salts,
 * challenge and user-verification flag.
 */
package com.jallaza.colophon

/**
 * The generated equals and hashCode compare the ByteArray fields by reference, not by their
 * contents.
 */
data class SwiftCeremony(
    val request: ULong,
    val oldSlot: ULong,
    val controller: String,
    val rp: String,
    val credential: ByteArray,
    val oldSalt: ByteArray,
    val newSalt: ByteArray,
    val challenge: ByteArray,
    val userVerification: Boolean,
) {
    companion object
}
