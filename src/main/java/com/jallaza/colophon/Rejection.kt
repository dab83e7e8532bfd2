package com.jallaza.colophon

/**
 * An operation that was held or refused, with its author and the reason.
 */
data class Rejection(
    val id: String,
    val author: String,
    val reason: String,
) {
    companion object
}
