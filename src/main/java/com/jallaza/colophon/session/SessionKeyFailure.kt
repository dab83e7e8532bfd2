package com.jallaza.colophon.session

/**
 * A key operation failure carrying its detail message and optional cause.
 */
class SessionKeyFailure(val detail: String, cause: Throwable? = null) : Exception(detail, cause)
