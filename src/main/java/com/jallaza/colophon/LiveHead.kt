package com.jallaza.colophon

/**
 * A live head at a path: its digest, author, namespace, slot and generation.
 */
data class LiveHead(
    val path: String,
    val digest: String,
    val author: String,
    val namespace: String,
    val slot: String,
    val generation: ULong,
) {
    /**
     * No array fields here, so the generated equals compares every field by value.
     */
    companion object
}
