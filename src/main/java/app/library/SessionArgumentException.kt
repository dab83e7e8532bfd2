package app.library

/** An invite whose home is not the library service this app joins. */
class SessionArgumentException : IllegalArgumentException("This invitation is for another library service.")
