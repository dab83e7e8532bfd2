/*
 * Maps SignatureCheck constants to four-byte ints of ordinal plus one and back, so reordering the
 * enum constants changes their encoded values.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSignatureCheck: FfiConverterRustBuffer<SignatureCheck> {
    override fun read(buf: ByteBuffer) = try {
        // Out-of-range input, including 0 or a negative int, fails the array lookup and is
        // rethrown as RuntimeException.
        SignatureCheck.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: SignatureCheck) = 4UL

    override fun write(value: SignatureCheck, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
