/*
 * Converts SuccessionTiming to and from a ByteBuffer as nine fields in a fixed order, each handled
 * by its type's converter. The read consumes values positionally, so read, allocationSize and
 * write must list the fields identically.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSuccessionTiming: FfiConverterRustBuffer<SuccessionTiming> {
    override fun read(buf: ByteBuffer): SuccessionTiming {
        // Arguments are positional. Same-typed neighbours decode without error in either order, so
        // swapping windowStartMs and windowEndMs here or in write would silently exchange them.
        return SuccessionTiming(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * The millisecond fields use the signed Long converter, while recoveryDelayS, quorum and
     * keysNeeded use ULong, so each size comes from the matching converter.
     */
    override fun allocationSize(value: SuccessionTiming) = (
            FfiConverterLong.allocationSize(value.windowStartMs) +
            FfiConverterLong.allocationSize(value.windowEndMs) +
            FfiConverterULong.allocationSize(value.recoveryDelayS) +
            FfiConverterLong.allocationSize(value.vetoDeadlineMs) +
            FfiConverterLong.allocationSize(value.dueMs) +
            FfiConverterULong.allocationSize(value.quorum) +
            FfiConverterSequenceString.allocationSize(value.homes) +
            FfiConverterSequenceString.allocationSize(value.vetoers) +
            FfiConverterULong.allocationSize(value.keysNeeded)
    )

    override fun write(value: SuccessionTiming, buf: ByteBuffer) {
        FfiConverterLong.write(value.windowStartMs, buf)
        FfiConverterLong.write(value.windowEndMs, buf)
        FfiConverterULong.write(value.recoveryDelayS, buf)
        FfiConverterLong.write(value.vetoDeadlineMs, buf)
        FfiConverterLong.write(value.dueMs, buf)
        FfiConverterULong.write(value.quorum, buf)
        FfiConverterSequenceString.write(value.homes, buf)
        FfiConverterSequenceString.write(value.vetoers, buf)
        FfiConverterULong.write(value.keysNeeded, buf)
    }
}
