/*
 * Encodes NamespaceCount as a namespace string and then a ULong count, and read, write and
 * allocationSize all visit the fields in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

internal object FfiConverterTypeNamespaceCount: FfiConverterRustBuffer<NamespaceCount> {
    override fun read(buf: ByteBuffer): NamespaceCount {
        return NamespaceCount(
            namespace= FfiConverterString.read(buf),
            count= FfiConverterULong.read(buf),
        )
    }

    /**
     * Adding the two field sizes gives the exact buffer length, which can be reserved before write
     * is called.
     */
    override fun allocationSize(value: NamespaceCount) = (
            FfiConverterString.allocationSize(value.namespace)
                    + FfiConverterULong.allocationSize(value.count)
            )

    override fun write(value: NamespaceCount, buf: ByteBuffer) {
        FfiConverterString.write(value.namespace, buf)
        FfiConverterULong.write(value.count, buf)
    }
}
