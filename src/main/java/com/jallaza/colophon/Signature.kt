/*
 * Holds signature bytes plus optional authenticator and client data; arrays compare by reference.
 */
package com.jallaza.colophon

public data class Signature(
    val signature: ByteArray,
    val authenticatorData: ByteArray?,
    val clientData: ByteArray?,
) {
    public companion object
}
