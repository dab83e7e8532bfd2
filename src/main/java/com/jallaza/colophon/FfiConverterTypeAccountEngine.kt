package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountEngine: FfiConverter<AccountEngine, Long> {
    override fun lower(`engine`: AccountEngine): Long {
        return `engine`.uniffiCloneHandle()
    }

    override fun lift(`handle`: Long): AccountEngine {
        return AccountEngine(UniffiWithHandle, handle)
    }

    override fun read(`buffer`: ByteBuffer): AccountEngine {
        return lift(buffer.getLong())
    }

    /**
     * Always 8: one Long handle goes in via putLong and comes out via getLong, so size, write and
     * read must agree.
     */
    override fun allocationSize(`engine`: AccountEngine): ULong = 8UL

    override fun write(`engine`: AccountEngine, `buffer`: ByteBuffer) {
        // The Long handle will be sufficient to return the pointer to the correct uniffi object
        buffer.putLong(lower(engine))
    }
}
