/*
 * Maps each RuleKind to and from a four-byte integer equal to its ordinal plus one.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRuleKind: FfiConverterRustBuffer<RuleKind> {
    override fun read(buf: ByteBuffer) = try {
        // Reading 1 gives the first constant. A value of 0, a negative value or one past the last
        // constant raises IndexOutOfBoundsException, which is rethrown as a RuntimeException.
        RuleKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: RuleKind) = 4UL

    override fun write(value: RuleKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
