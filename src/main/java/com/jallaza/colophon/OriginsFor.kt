package com.jallaza.colophon

/**
 * The WebAuthn origins accepted for a controller.
 */
data class OriginsFor(
    val controller: String,
    val origins: List<String>,
) {
    companion object
}
