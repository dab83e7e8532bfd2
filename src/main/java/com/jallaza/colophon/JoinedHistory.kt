/*
 * Immutable value pairing an admitted flag with a list of stores.
 */
package com.jallaza.colophon

data class JoinedHistory(
    val admitted: Boolean,
    val stores: List<Store>,
) {
    companion object
}
