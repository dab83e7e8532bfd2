package com.jallaza.colophon

/**
 * What an exchange step asks for. Declaration order fixes the wire value (ordinal + 1).
 */
enum class ExchangeStepKind {
    /** Send the step's request. */
    REQUEST,

    /** Provide the call the step needs. */
    NEED_CALL,

    /** Nothing to do until the home has moved on. */
    WAITING,

    /** The exchange is complete. */
    DONE;

    companion object
}
