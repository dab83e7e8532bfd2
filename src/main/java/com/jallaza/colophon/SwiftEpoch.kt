/*
 * Pairs a namespace with unsigned epoch and seq counters, and data-class equality compares all
 * three.
 */
package com.jallaza.colophon

data class SwiftEpoch(
    val namespace: String,
    val epoch: ULong,
    val seq: ULong
) {
    companion object {}
}
