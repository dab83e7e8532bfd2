/*
 * Converts a SwiftSlotInfo to and from a byte buffer, with read, allocationSize and write walking
 * the same six fields in the same order. The kind field is delegated to the SlotKind converter,
 * and three fields go through the optional-string converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftSlotInfo: FfiConverterRustBuffer<SwiftSlotInfo> {
    /**
     * kindRaw, controller and problem come back nullable because they use the optional-string
     * converter, while label is read as a plain string and is never null.
     */
    override fun read(buf: ByteBuffer): SwiftSlotInfo {
        return SwiftSlotInfo(
            index = FfiConverterULong.read(buf),
            kind = FfiConverterTypeSlotKind.read(buf),
            kindRaw = FfiConverterOptionalString.read(buf),
            label = FfiConverterString.read(buf),
            controller = FfiConverterOptionalString.read(buf),
            problem = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: SwiftSlotInfo): ULong = (
            FfiConverterULong.allocationSize(value.index) +
            FfiConverterTypeSlotKind.allocationSize(value.kind) +
            FfiConverterOptionalString.allocationSize(value.kindRaw) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterOptionalString.allocationSize(value.controller) +
            FfiConverterOptionalString.allocationSize(value.problem)
    )

    /**
     * kindRaw is written as its own optional string next to kind, so a slot's kind and its raw
     * text are encoded separately.
     */
    override fun write(value: SwiftSlotInfo, buf: ByteBuffer) {
            FfiConverterULong.write(value.index, buf)
            FfiConverterTypeSlotKind.write(value.kind, buf)
            FfiConverterOptionalString.write(value.kindRaw, buf)
            FfiConverterString.write(value.label, buf)
            FfiConverterOptionalString.write(value.controller, buf)
            FfiConverterOptionalString.write(value.problem, buf)
    }
}
