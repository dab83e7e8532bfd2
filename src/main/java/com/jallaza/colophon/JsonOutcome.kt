package com.jallaza.colophon

/** Result of a JSON step: either the bytes or a denial. */
sealed class JsonOutcome {
    /**
     * Data-class equality compares the ByteArray by identity, not contents.
     */
    data class Success(val value: ByteArray) : JsonOutcome() {
        companion object
    }

    data class Failure(val denial: Denial) : JsonOutcome() {
        companion object
    }

    companion object
}
