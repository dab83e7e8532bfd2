package com.jallaza.colophon

/**
 * The secret a provider yielded, classified by the kind of source it came from.
 */
sealed class SlotSecret {
    /**
     * A source of kind `ecdh`: the shared secret.
     */
    data class Ecdh(
        val secret: ByteArray
    ) : SlotSecret() {
        /**
         * The generated equals compares the secret array by reference, not by its bytes.
         */
        companion object
    }

    /** A source of kind `prf`: the prf output. */
    data class Prf(
        val output: ByteArray
    ) : SlotSecret() {
        companion object
    }

    /**
     * Sealed, so a when over SlotSecret needs only Ecdh and Prf.
     */
    companion object
}
