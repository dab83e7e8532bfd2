/*
 * Encodes a CopyItem as four strings in the order namespace, sourceDigest, key, payloadJson. All
 * four use the same converter, so reordering them in only read or only write would still decode
 * without error but put values into the wrong fields.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeCopyItem: FfiConverterRustBuffer<CopyItem> {
    override fun read(buf: ByteBuffer): CopyItem {
        return CopyItem(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CopyItem) = (
            FfiConverterString.allocationSize(value.`namespace`)
                    + FfiConverterString.allocationSize(value.`sourceDigest`)
                    + FfiConverterString.allocationSize(value.`key`)
                    + FfiConverterString.allocationSize(value.`payloadJson`)
            )

    override fun write(value: CopyItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`namespace`, buf)
        FfiConverterString.write(value.`sourceDigest`, buf)
        FfiConverterString.write(value.`key`, buf)
        FfiConverterString.write(value.`payloadJson`, buf)
    }
}
