/*
 * Lets an AccountDenial be null inside a buffer: a byte of 0 marks null, while 1 precedes the
 * value in FfiConverterTypeAccountDenial's form.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAccountDenial: FfiConverterRustBuffer<AccountDenial?> {
    /**
     * Only a zero tag yields null, and any other byte leads to a full read.
     */
    override fun read(buf: ByteBuffer): AccountDenial? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAccountDenial.read(buf)
    }

    override fun allocationSize(value: AccountDenial?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAccountDenial.allocationSize(value)
        }
    }

    override fun write(value: AccountDenial?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAccountDenial.write(value, buf)
        }
    }
}
