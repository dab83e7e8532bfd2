/*
 * Maps a KeyForm to a four-byte Int of its ordinal plus one and back.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeKeyForm: FfiConverterRustBuffer<KeyForm> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0 or past the last constant fails indexing and is rethrown.
        KeyForm.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: KeyForm) = 4UL

    override fun write(value: KeyForm, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
