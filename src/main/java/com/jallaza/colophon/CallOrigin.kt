/*
 * Pairs an rp string with its list of origin strings.
 */
package com.jallaza.colophon

data class CallOrigin(
    val rp: String,
    val origins: List<String>,
) {
    internal companion object
}
