/*
 * Converts one LegacyImportCommand to and from its buffer form. Each of its six fields goes
 * through the converter for its type, in one order shared by read, allocationSize and write. The
 * sized total lets the caller allocate before calling write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLegacyImportCommand : FfiConverterRustBuffer<LegacyImportCommand> {
    override fun read(buf: ByteBuffer): LegacyImportCommand {
        // expectFromChild goes through the optional converter, so a missing value round-trips as
        // null rather than as a number. The baseline flag is read last, matching its place in
        // write.
        return LegacyImportCommand(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: LegacyImportCommand) = (
            FfiConverterULong.allocationSize(value.`sourceIndex`) +
            FfiConverterString.allocationSize(value.`outputKey`) +
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterByteArray.allocationSize(value.`payloadJson`) +
            FfiConverterOptionalULong.allocationSize(value.`expectFromChild`) +
            FfiConverterBoolean.allocationSize(value.`baseline`)
    )

    override fun write(value: LegacyImportCommand, buf: ByteBuffer) {
            FfiConverterULong.write(value.`sourceIndex`, buf)
            FfiConverterString.write(value.`outputKey`, buf)
            FfiConverterString.write(value.`kind`, buf)
            FfiConverterByteArray.write(value.`payloadJson`, buf)
            FfiConverterOptionalULong.write(value.`expectFromChild`, buf)
            FfiConverterBoolean.write(value.`baseline`, buf)
    }
}
