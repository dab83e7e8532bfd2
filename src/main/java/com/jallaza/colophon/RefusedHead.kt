package com.jallaza.colophon

/**
 * A head a home refused, with the home's code.
 */
data class RefusedHead(
    val home: String,
    val code: String,
) {
    companion object
}
