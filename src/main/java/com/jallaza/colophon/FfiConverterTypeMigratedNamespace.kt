/*
 * Converts a MigratedNamespace to and from a byte buffer as the namespace string, source as an
 * unsigned long, the copied string list, and omitted as an unsigned long, in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeMigratedNamespace: FfiConverterRustBuffer<MigratedNamespace> {
    override fun read(buf: ByteBuffer): MigratedNamespace {
        return MigratedNamespace(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * Sums the four field sizes in the same order that write emits them, giving the exact byte
     * count the buffer must hold.
     */
    override fun allocationSize(value: MigratedNamespace) = (
            FfiConverterString.allocationSize(value.namespace) +
            FfiConverterULong.allocationSize(value.source) +
            FfiConverterSequenceString.allocationSize(value.copied) +
            FfiConverterULong.allocationSize(value.omitted)
    )

    override fun write(value: MigratedNamespace, buf: ByteBuffer) {
            FfiConverterString.write(value.namespace, buf)
            FfiConverterULong.write(value.source, buf)
            FfiConverterSequenceString.write(value.copied, buf)
            FfiConverterULong.write(value.omitted, buf)
    }
}
