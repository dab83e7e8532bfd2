/*
 * Serializes a Store as its path string followed by its byte array, and reads them back in that
 * order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeStore: FfiConverterRustBuffer<Store> {
    override fun read(buf: ByteBuffer): Store {
        // Path must be read before bytes, mirroring the order in write.
        return Store(
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: Store) = (
            FfiConverterString.allocationSize(value.path) +
            FfiConverterByteArray.allocationSize(value.bytes)
    )

    override fun write(value: Store, buf: ByteBuffer) {
        FfiConverterString.write(value.path, buf)
        FfiConverterByteArray.write(value.bytes, buf)
    }
}
