package com.jallaza.colophon

/** Stages of library creation, in order. */
enum class CreateStage {
    /**
     * Ordinals follow declaration order, so comparing stages by ordinal follows this sequence.
     */
    PRF, GENESIS, REKEY, DONE, SPENT;

    companion object
}
