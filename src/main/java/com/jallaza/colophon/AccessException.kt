package com.jallaza.colophon

/**
 * Thrown when the library denies an operation; [denial] says why.
 */
class AccessException(val denial: Denial) : Exception(denial.detail)
