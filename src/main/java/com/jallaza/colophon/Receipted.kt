package com.jallaza.colophon

/**
 * A home's receipt: which home received it, and when (Unix milliseconds).
 */
data class Receipted(
    val home: String,
    val receivedMs: Long,
) {
    companion object
}
