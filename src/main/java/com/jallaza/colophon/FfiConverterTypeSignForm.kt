/*
 * Encodes a SignForm as a four-byte int holding its ordinal plus one, so the first constant is
 * sent as 1.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSignForm: FfiConverterRustBuffer<SignForm> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0 gives index -1, and a value above the constant count overruns the array;
        // either one is rethrown as RuntimeException.
        SignForm.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: SignForm) = 4UL

    override fun write(value: SignForm, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
