package org.jallaza.colophon.keys

/** Raised when StrongBox is not available. */
class StrongBoxUnavailableException(cause: Throwable? = null) :
    Exception("StrongBox unavailable", cause)
