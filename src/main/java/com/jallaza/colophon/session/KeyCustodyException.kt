package com.jallaza.colophon.session

/** Typed failures of [KeyCustody]. */
sealed class KeyCustodyException(message: String) : Exception(message) {
    /** The key cannot do what the step asks, or gave no usable answer. */
    class Unsupported : KeyCustodyException("the key does not support this operation")

    /** A WebAuthn step came without its challenge. */
    class MissingChallenge : KeyCustodyException("the step has no challenge")

    /** This custody holds no key named [id]. */
    class NoKey(val id: String) : KeyCustodyException("no key $id")
}
