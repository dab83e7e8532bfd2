package com.jallaza.colophon

/**
 * A failure the binding did not declare: a panic, an unknown status code or an invalid handle.
 */
class InternalException(message: String) : kotlin.Exception(message)
