package app.books

data class Shelf(
    val title: String,
    val books: List<Book>,
    val showCoverRun: Boolean
)
