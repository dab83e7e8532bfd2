/*
 * Serializes a Grant as an optional import flag, a list of namespaces, a list of Access entries,
 * an optional expires string and an optional writeBudget number. read, allocationSize and write
 * all use that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeGrant : FfiConverterRustBuffer<Grant> {
    override fun read(buf: ByteBuffer): Grant {
        return Grant(
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeAccess.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    override fun allocationSize(value: Grant): ULong {
        // The backticks are required because import is a Kotlin keyword that is used here as a
        // property name.
        return (
            FfiConverterOptionalBoolean.allocationSize(value.`import`) +
            FfiConverterSequenceString.allocationSize(value.namespaces) +
            FfiConverterSequenceTypeAccess.allocationSize(value.access) +
            FfiConverterOptionalString.allocationSize(value.expires) +
            FfiConverterOptionalULong.allocationSize(value.writeBudget)
        )
    }

    override fun write(value: Grant, buf: ByteBuffer) {
        FfiConverterOptionalBoolean.write(value.`import`, buf)
        FfiConverterSequenceString.write(value.namespaces, buf)
        FfiConverterSequenceTypeAccess.write(value.access, buf)
        // expires is carried as an optional string, so this converter does no date parsing.
        FfiConverterOptionalString.write(value.expires, buf)
        FfiConverterOptionalULong.write(value.writeBudget, buf)
    }
}
