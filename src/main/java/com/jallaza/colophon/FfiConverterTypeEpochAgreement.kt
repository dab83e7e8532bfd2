/*
 * Encodes an EpochAgreement as namespace, epoch, recipient, recipientPoint and peer, in that
 * order, and hands each field to its own converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeEpochAgreement : FfiConverterRustBuffer<EpochAgreement> {
    override fun read(buf: ByteBuffer): EpochAgreement {
        // The arguments are positional, so this sequence must match both EpochAgreement's
        // constructor parameters and the order used by write. recipientPoint and peer share one
        // converter type, so type checking would not catch the two being swapped.
        return EpochAgreement(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: EpochAgreement): ULong {
        return (
            FfiConverterString.allocationSize(value.namespace) +
            FfiConverterULong.allocationSize(value.epoch) +
            FfiConverterString.allocationSize(value.recipient) +
            FfiConverterByteArray.allocationSize(value.recipientPoint) +
            FfiConverterByteArray.allocationSize(value.peer)
        )
    }

    override fun write(value: EpochAgreement, buf: ByteBuffer) {
        FfiConverterString.write(value.namespace, buf)
        FfiConverterULong.write(value.epoch, buf)
        FfiConverterString.write(value.recipient, buf)
        FfiConverterByteArray.write(value.recipientPoint, buf)
        FfiConverterByteArray.write(value.peer, buf)
    }
}
