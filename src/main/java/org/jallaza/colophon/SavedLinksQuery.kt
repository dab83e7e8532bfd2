package org.jallaza.colophon

/** A validated page size (0...1000) for the bounded links query. */
data class SavedLinksQuery(val limit: Int = 100) {
    init {
        // Both bounds are inclusive, so 0 is allowed, and other values throw
        // IllegalArgumentException.
        require(limit in 0..1000)
    }
}
