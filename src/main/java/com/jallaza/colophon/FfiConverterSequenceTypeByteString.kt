/*
 * Encodes a list of ByteString as a four-byte element count followed by each item's own encoding,
 * and decodes the same layout back. The size and write methods have to agree byte for byte.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeByteString: FfiConverterRustBuffer<List<ByteString>> {
    override fun write(value: List<ByteString>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeByteString.write(it, buffer)
        }
    }

    override fun allocationSize(value: List<ByteString>): ULong {
        val sizeForLength = 4UL
        // An empty list still costs the 4 count bytes, so its allocation size is 4.
        val sizeForItems = value.map { FfiConverterTypeByteString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun read(buffer: ByteBuffer): List<ByteString> {
        val sz = buffer.getInt()
        return List<ByteString>(sz) {
            FfiConverterTypeByteString.read(buffer)
        }
    }
}
