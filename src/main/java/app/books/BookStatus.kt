package app.books

/**
 * A book's reading status. [value] is its wire form in the library, [label] its name and
 * [actionLabel] the next step offered for it.
 */
enum class BookStatus(val value: String, val label: String, val actionLabel: String) {
    SHELF("shelf", "On the Shelf", "Start Reading"),
    WANT("wantToRead", "Want to Read", "Start Reading"),
    READING("reading", "Reading", "Mark as Finished"),
    PAUSED("paused", "Paused", "Resume Reading"),
    STOPPED("stopped", "Stopped", "Read Again"),
    FINISHED("finished", "Finished", "Read Again");

    /** Only a finished book keeps a finish date and a completed position. */
    fun isFinished(): Boolean = this == FINISHED

    /** A reading under way. */
    val isActive: Boolean
        get() = this == READING || this == PAUSED

    /** No plan yet: the book only sits on the shelf. */
    val isUnset: Boolean
        get() = this == SHELF
}
