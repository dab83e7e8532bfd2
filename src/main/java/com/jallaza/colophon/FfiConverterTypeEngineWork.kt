/*
 * Converts EngineWork, four ULong counters followed by an openMode string, to and from a byte
 * buffer, each field through its own type's converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeEngineWork: FfiConverterRustBuffer<EngineWork> {
    override fun read(buf: ByteBuffer): EngineWork {
        // The four counters share a type, so their order against write alone keeps recordsRead,
        // signaturesVerified, payloadsDecrypted and appliedOperations apart; openMode is read
        // last.
        return EngineWork(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The four counter sizes plus whatever the string converter needs for openMode.
     */
    override fun allocationSize(value: EngineWork) = (
            FfiConverterULong.allocationSize(value.`recordsRead`) +
            FfiConverterULong.allocationSize(value.`signaturesVerified`) +
            FfiConverterULong.allocationSize(value.`payloadsDecrypted`) +
            FfiConverterULong.allocationSize(value.`appliedOperations`) +
            FfiConverterString.allocationSize(value.`openMode`)
    )

    override fun write(value: EngineWork, buf: ByteBuffer) {
        FfiConverterULong.write(value.`recordsRead`, buf)
        FfiConverterULong.write(value.`signaturesVerified`, buf)
        FfiConverterULong.write(value.`payloadsDecrypted`, buf)
        FfiConverterULong.write(value.`appliedOperations`, buf)
        FfiConverterString.write(value.`openMode`, buf)
    }
}
