/*
 * Serializes a ForkCandidate as a seq number followed by two strings, first then second. read,
 * allocationSize and write share that one order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeForkCandidate : FfiConverterRustBuffer<ForkCandidate> {
    override fun read(buf: ByteBuffer): ForkCandidate {
        // Both strings use the same converter, so swapping first and second here or in write would
        // still compile and would exchange their values.
        return ForkCandidate(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ForkCandidate): ULong {
        return (
            FfiConverterULong.allocationSize(value.seq) +
            FfiConverterString.allocationSize(value.first) +
            FfiConverterString.allocationSize(value.second)
        )
    }

    override fun write(value: ForkCandidate, buf: ByteBuffer) {
        FfiConverterULong.write(value.seq, buf)
        FfiConverterString.write(value.first, buf)
        FfiConverterString.write(value.second, buf)
    }
}
