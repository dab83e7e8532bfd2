/*
 * Encodes an Access as a four-byte int holding its ordinal plus one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccess: FfiConverterRustBuffer<Access> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting 1 undoes write's offset, so a wire value of 0 gives index -1 and lands in
        // the catch below.
        Access.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: Access) = 4UL

    override fun write(value: Access, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
