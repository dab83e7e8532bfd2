package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountCreation: FfiConverter<AccountCreation, Long> {
    override fun lower(`creation`: AccountCreation): Long {
        // Always 8 bytes: write puts exactly one Long handle and read takes one back with getLong,
        // so these three must change together.
        return `creation`.uniffiCloneHandle()
    }

    override fun lift(`handle`: Long): AccountCreation {
        return AccountCreation(UniffiWithHandle, handle)
    }

    override fun read(`buffer`: ByteBuffer): AccountCreation {
        return lift(buffer.getLong())
    }

    override fun allocationSize(`creation`: AccountCreation): ULong = 8UL

    override fun write(`creation`: AccountCreation, `buffer`: ByteBuffer) {
        // The Long handle will be sufficient to return the pointer to the correct uniffi object
        buffer.putLong(lower(creation))
    }
}
