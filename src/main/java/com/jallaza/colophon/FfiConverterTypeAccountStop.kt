/*
 * Encodes an AccountStop as seq followed by layout, with layout going through the optional ULong
 * converter; read, allocationSize and write all keep this two-field order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountStop: FfiConverterRustBuffer<AccountStop> {
    override fun read(buf: ByteBuffer): AccountStop {
        return AccountStop(
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    override fun allocationSize(value: AccountStop): ULong {
        return (
            FfiConverterULong.allocationSize(value.`seq`) +
            FfiConverterOptionalULong.allocationSize(value.`layout`)
        )
    }

    override fun write(value: AccountStop, buf: ByteBuffer) {
        FfiConverterULong.write(value.`seq`, buf)
        FfiConverterOptionalULong.write(value.`layout`, buf)
    }
}
