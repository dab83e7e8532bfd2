package com.jallaza.colophon

/**
 * Only assert declares a checked exception, BindingException.KeyProvider; the other methods
 * declare none.
 */
public interface ControllerProvider {
    @Throws(BindingException.KeyProvider::class)
    fun assert(challenge: String, prfSalt: ByteArray?): WebauthnResult
    fun form(): KeyForm
    fun agree(peer: ByteArray): ByteArray
    fun sign(body: ByteArray): ByteArray
    fun descriptor(): ByteArray
}
