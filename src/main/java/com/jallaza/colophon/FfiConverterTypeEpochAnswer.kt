/*
 * Round-trips an EpochAnswer as namespace, epoch and then the shared bytes. read, allocationSize
 * and write list the fields in one order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeEpochAnswer : FfiConverterRustBuffer<EpochAnswer> {
    override fun read(buf: ByteBuffer): EpochAnswer {
        return EpochAnswer(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The total is one term per field, summed in the same order as the three calls in write.
     */
    override fun allocationSize(value: EpochAnswer): ULong {
        return (
            FfiConverterString.allocationSize(value.namespace) +
            FfiConverterULong.allocationSize(value.epoch) +
            FfiConverterByteArray.allocationSize(value.shared)
        )
    }

    override fun write(value: EpochAnswer, buf: ByteBuffer) {
        FfiConverterString.write(value.namespace, buf)
        FfiConverterULong.write(value.epoch, buf)
        FfiConverterByteArray.write(value.shared, buf)
    }
}
