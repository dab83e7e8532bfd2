/*
 * Encodes AuthorityRuleKind as a four-byte Int of ordinal plus one; read reverses it.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAuthorityRuleKind: FfiConverterRustBuffer<AuthorityRuleKind> {
    override fun read(buf: ByteBuffer) = try {
        AuthorityRuleKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AuthorityRuleKind) = 4UL

    /**
     * Inserting a constant before others shifts every later number, changing what earlier-written
     * values decode to.
     */
    override fun write(value: AuthorityRuleKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
