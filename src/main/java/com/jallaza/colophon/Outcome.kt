package com.jallaza.colophon

/**
 * The result of a library operation that the library may deny: a [Success] carrying the value, or
 * a [Failure] carrying the [Denial].
 */
sealed class Outcome<out T> {
    data class Success<out T>(val value: T) : Outcome<T>()

    data class Failure(val denial: Denial) : Outcome<Nothing>()

    /** The value of a [Success]; a [Failure] throws [AccessException] with its denial. */
    fun get(): T = when (this) {
        is Success -> value
        is Failure -> throw AccessException(denial)
    }
}
