package com.jallaza.colophon

/** A passed WebAuthn check. */
public data class WebauthnOk(
    val uv: Boolean,
    val origin: String,
    val counter: UInt,
) {
    /**
     * The counter is unsigned, ranging from 0 to 4294967295.
     */
    public companion object
}
