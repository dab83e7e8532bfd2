/*
 * Serializes a SwiftSuccession, a record of twelve fields mixing strings, counters, flags and
 * optional values, into a byte buffer and back. read, allocationSize and write walk the fields in
 * the same order. stage and timing go through their own converters. Only position tells fields
 * apart, so the three members must change together.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftSuccession: FfiConverterRustBuffer<SwiftSuccession> {
    /**
     * Each converter advances the buffer, so these named arguments must stay in this order to line
     * up with write.
     */
    override fun read(buf: ByteBuffer): SwiftSuccession {
        return SwiftSuccession(
            stage = FfiConverterTypeMoveStage.read(buf),
            format = FfiConverterString.read(buf),
            predecessor = FfiConverterString.read(buf),
            headSeq = FfiConverterULong.read(buf),
            headDigest = FfiConverterString.read(buf),
            genesisDigest = FfiConverterString.read(buf),
            handoverCount = FfiConverterULong.read(buf),
            authorized = FfiConverterBoolean.read(buf),
            vetoed = FfiConverterBoolean.read(buf),
            verifiedSeq = FfiConverterOptionalULong.read(buf),
            verifiedDigest = FfiConverterOptionalString.read(buf),
            timing = FfiConverterOptionalTypeSuccessionTiming.read(buf),
        )
    }

    /**
     * headSeq, handoverCount and the two Booleans have sizes that do not depend on content. The
     * strings and optional fields vary, so the total is recomputed for each value.
     */
    override fun allocationSize(value: SwiftSuccession): ULong = (
            FfiConverterTypeMoveStage.allocationSize(value.stage) +
            FfiConverterString.allocationSize(value.format) +
            FfiConverterString.allocationSize(value.predecessor) +
            FfiConverterULong.allocationSize(value.headSeq) +
            FfiConverterString.allocationSize(value.headDigest) +
            FfiConverterString.allocationSize(value.genesisDigest) +
            FfiConverterULong.allocationSize(value.handoverCount) +
            FfiConverterBoolean.allocationSize(value.authorized) +
            FfiConverterBoolean.allocationSize(value.vetoed) +
            FfiConverterOptionalULong.allocationSize(value.verifiedSeq) +
            FfiConverterOptionalString.allocationSize(value.verifiedDigest) +
            FfiConverterOptionalTypeSuccessionTiming.allocationSize(value.timing)
    )

    /**
     * verifiedSeq and verifiedDigest are encoded independently, so one may be null while the other
     * is set; nothing here checks that they agree.
     */
    override fun write(value: SwiftSuccession, buf: ByteBuffer) {
            FfiConverterTypeMoveStage.write(value.stage, buf)
            FfiConverterString.write(value.format, buf)
            FfiConverterString.write(value.predecessor, buf)
            FfiConverterULong.write(value.headSeq, buf)
            FfiConverterString.write(value.headDigest, buf)
            FfiConverterString.write(value.genesisDigest, buf)
            FfiConverterULong.write(value.handoverCount, buf)
            FfiConverterBoolean.write(value.authorized, buf)
            FfiConverterBoolean.write(value.vetoed, buf)
            FfiConverterOptionalULong.write(value.verifiedSeq, buf)
            FfiConverterOptionalString.write(value.verifiedDigest, buf)
            FfiConverterOptionalTypeSuccessionTiming.write(value.timing, buf)
    }
}
