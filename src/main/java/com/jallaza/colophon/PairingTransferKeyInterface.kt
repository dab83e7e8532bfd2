package com.jallaza.colophon

interface PairingTransferKeyInterface {
    /**
     * The backticks quote public, which is a modifier keyword in Kotlin.
     */
    fun `public`(): ByteArray
}
