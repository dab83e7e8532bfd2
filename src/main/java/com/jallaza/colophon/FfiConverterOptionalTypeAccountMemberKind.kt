/*
 * Makes an AccountMemberKind nullable inside a buffer: a first byte of 0 means null, and 1 is
 * followed by the kind in FfiConverterTypeAccountMemberKind's encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAccountMemberKind: FfiConverterRustBuffer<AccountMemberKind?> {
    override fun read(buf: ByteBuffer): AccountMemberKind? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAccountMemberKind.read(buf)
    }

    /**
     * The size is the one tag byte plus, when present, the kind's own size.
     */
    override fun allocationSize(value: AccountMemberKind?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAccountMemberKind.allocationSize(value)
        }
    }

    override fun write(value: AccountMemberKind?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAccountMemberKind.write(value, buf)
        }
    }
}
