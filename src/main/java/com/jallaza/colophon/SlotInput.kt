/*
 * Sealed hierarchy of two slot inputs, Prf carrying salt bytes and Ecdh carrying enc bytes, each
 * naming a controller.
 */
package com.jallaza.colophon

public sealed class SlotInput {
    public data class Prf(
        val controller: String,
        val salt: ByteArray,
    ) : SlotInput() {
        public companion object
    }
    public data class Ecdh(
        val controller: String,
        val enc: ByteArray,
    ) : SlotInput() {
        public companion object
    }

    public companion object
}
