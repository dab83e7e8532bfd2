package app.books

/** The shelves of the library, in display order; [truncated] when not every book was loaded. */
data class Shelves(val shelves: List<Shelf>, val truncated: Boolean)
