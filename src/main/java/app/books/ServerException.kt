package app.books

/** A query the library answered with a reason instead of a value; [code] is that reason. */
class ServerException(val code: String) : Exception("The library answered: $code")
