package com.jallaza.colophon

/**
 * A path whose pinned generation is stale.
 */
data class StaleLive(
    val path: String,
    val generation: ULong
) {
    /**
     * The generation is unsigned and never negative; the empty companion takes extensions.
     */
    companion object
}
