package app.books

/** A write landed in conflict with a change made elsewhere; the saved write is kept. */
class BookStatusMismatchException : Exception("This book was changed elsewhere. Review it and try again.")
