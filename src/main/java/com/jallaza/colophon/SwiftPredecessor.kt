/*
 * Ties an account string to a list of SwiftEntry records, kept in list order.
 */
package com.jallaza.colophon

data class SwiftPredecessor(
    val account: String,
    val entries: List<SwiftEntry>
) {
    companion object {}
}
