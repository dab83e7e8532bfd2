/*
 * Moves EngineStats, eight ULong counters, between Kotlin and a byte buffer, using the ULong
 * converter for every field. Because all eight fields share one type, nothing in the encoding
 * tells them apart. The field order in read, allocationSize and write alone decides which counter
 * each number lands in.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeEngineStats: FfiConverterRustBuffer<EngineStats> {
    override fun read(buf: ByteBuffer): EngineStats {
        // Positional order: recordsRead, signaturesVerified, payloadsDecrypted, walkedLast,
        // foldsAppliedLast, ignoredPaths, heldPaths, unreadPaths. A swap here or in write would
        // still decode without error.
        return EngineStats(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * Eight ULong sizes added together, matching the eight writes below.
     */
    override fun allocationSize(value: EngineStats) = (
            FfiConverterULong.allocationSize(value.`recordsRead`) +
            FfiConverterULong.allocationSize(value.`signaturesVerified`) +
            FfiConverterULong.allocationSize(value.`payloadsDecrypted`) +
            FfiConverterULong.allocationSize(value.`walkedLast`) +
            FfiConverterULong.allocationSize(value.`foldsAppliedLast`) +
            FfiConverterULong.allocationSize(value.`ignoredPaths`) +
            FfiConverterULong.allocationSize(value.`heldPaths`) +
            FfiConverterULong.allocationSize(value.`unreadPaths`)
    )

    override fun write(value: EngineStats, buf: ByteBuffer) {
        FfiConverterULong.write(value.`recordsRead`, buf)
        FfiConverterULong.write(value.`signaturesVerified`, buf)
        FfiConverterULong.write(value.`payloadsDecrypted`, buf)
        FfiConverterULong.write(value.`walkedLast`, buf)
        FfiConverterULong.write(value.`foldsAppliedLast`, buf)
        FfiConverterULong.write(value.`ignoredPaths`, buf)
        FfiConverterULong.write(value.`heldPaths`, buf)
        FfiConverterULong.write(value.`unreadPaths`, buf)
    }
}
