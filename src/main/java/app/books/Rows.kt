package app.books

data class Rows<T>(val values: List<T>, val truncated: Boolean)
