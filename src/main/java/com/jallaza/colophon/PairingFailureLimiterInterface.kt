package com.jallaza.colophon

interface PairingFailureLimiterInterface {
    /**
     * isLive takes the caller's current value, and mayStart takes a generation as returned by
     * generation().
     */
    fun isLive(liveNow: Long): Boolean

    fun generation(): ULong

    /**
     * `true` when another attempt is allowed.
     */
    fun mayStart(generation: ULong): Boolean

    fun seal(saveKey: ByteArray, account: String, nonce: ByteArray): ByteArray
}
