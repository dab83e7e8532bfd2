package com.jallaza.colophon

/**
 * A namespace's head: the namespace name and its digest.
 */
data class HeadRef(val namespace: String, val digest: String) {
    /**
     * An empty companion still lets extension functions be called on HeadRef itself.
     */
    companion object
}
