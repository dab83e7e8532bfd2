/*
 * Encodes an optional AccountMember in a buffer as a leading flag byte, 0 when null and 1 when an
 * FfiConverterTypeAccountMember encoding follows.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAccountMember: FfiConverterRustBuffer<AccountMember?> {
    override fun read(buf: ByteBuffer): AccountMember? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAccountMember.read(buf)
    }

    override fun allocationSize(value: AccountMember?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAccountMember.allocationSize(value)
        }
    }

    /**
     * The flag goes first because read decides from it whether to decode a member at all.
     */
    override fun write(value: AccountMember?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAccountMember.write(value, buf)
        }
    }
}
