package com.jallaza.colophon

/**
 * The record a live write replaces: its path and SHA-256.
 */
data class Replaces(
    val path: String,
    val sha256: String,
) {
    companion object
}
