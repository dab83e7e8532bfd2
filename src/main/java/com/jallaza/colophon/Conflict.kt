package com.jallaza.colophon

/**
 * A conflict in the history at `seq`: the entry that stands and the ones that lost.
 */
data class Conflict(
    val seq: ULong,
    val standing: String,
    val losing: List<String>,
) {
    companion object
}
