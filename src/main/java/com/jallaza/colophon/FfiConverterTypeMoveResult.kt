/*
 * Converts a MoveResult to and from a byte buffer through seven field converters in a fixed order:
 * stores, optional veto bytes and vetoPath, optional frozenEntry bytes and frozenSeq, the
 * successionVerified flag, and optional changes. Each optional field is handed to its converter
 * even when it is null, so no field is skipped in read, allocationSize or write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeMoveResult: FfiConverterRustBuffer<MoveResult> {
    override fun read(buf: ByteBuffer): MoveResult {
        return MoveResult(
            FfiConverterSequenceTypeStore.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeChanges.read(buf),
        )
    }

    override fun allocationSize(value: MoveResult) = (
            FfiConverterSequenceTypeStore.allocationSize(value.stores) +
            FfiConverterOptionalByteArray.allocationSize(value.veto) +
            FfiConverterOptionalString.allocationSize(value.vetoPath) +
            FfiConverterOptionalByteArray.allocationSize(value.frozenEntry) +
            FfiConverterOptionalULong.allocationSize(value.frozenSeq) +
            FfiConverterBoolean.allocationSize(value.successionVerified) +
            FfiConverterOptionalTypeChanges.allocationSize(value.changes)
    )

    override fun write(value: MoveResult, buf: ByteBuffer) {
            FfiConverterSequenceTypeStore.write(value.stores, buf)
            // veto and frozenEntry share one converter, so their position in the sequence alone
            // decides which field a value lands in on read.
            FfiConverterOptionalByteArray.write(value.veto, buf)
            FfiConverterOptionalString.write(value.vetoPath, buf)
            FfiConverterOptionalByteArray.write(value.frozenEntry, buf)
            FfiConverterOptionalULong.write(value.frozenSeq, buf)
            FfiConverterBoolean.write(value.successionVerified, buf)
            FfiConverterOptionalTypeChanges.write(value.changes, buf)
    }
}
