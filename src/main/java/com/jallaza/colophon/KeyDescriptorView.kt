/*
 * Holds a key's sign form and signing bytes, optional agreement, rp and credential values, and two
 * origin lists.
 */
package com.jallaza.colophon

/** Descriptor metadata of a key. */
data class KeyDescriptorView(
    val form: SignForm,
    val signing: ByteArray,
    val agreement: ByteArray?,
    val rp: String?,
    val credential: ByteArray?,
    val origins: List<String>,
    val authorityOrigins: List<String>,
) {
    companion object
}
