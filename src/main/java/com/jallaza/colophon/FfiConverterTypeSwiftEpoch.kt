/*
 * Reads and writes SwiftEpoch as a namespace string followed by two ULong values, epoch and then
 * seq.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftEpoch: FfiConverterRustBuffer<SwiftEpoch> {
    override fun read(buf: ByteBuffer): SwiftEpoch {
        // epoch and seq have the same type, so only their position tells them apart; read, write
        // and allocationSize all keep epoch before seq.
        return SwiftEpoch(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: SwiftEpoch) = (
            FfiConverterString.allocationSize(value.`namespace`) +
            FfiConverterULong.allocationSize(value.`epoch`) +
            FfiConverterULong.allocationSize(value.`seq`)
    )

    override fun write(value: SwiftEpoch, buf: ByteBuffer) {
            FfiConverterString.write(value.`namespace`, buf)
            FfiConverterULong.write(value.`epoch`, buf)
            FfiConverterULong.write(value.`seq`, buf)
    }
}
