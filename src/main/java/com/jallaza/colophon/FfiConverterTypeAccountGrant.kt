/*
 * Serializes an AccountGrant record into a byte buffer and rebuilds it from one. Both write and
 * read visit namespaces, access, expires, writeBudget and import in one fixed order.
 * allocationSize adds up each field's encoded size so a buffer can be sized before write runs.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountGrant: FfiConverterRustBuffer<AccountGrant> {
    override fun read(buf: ByteBuffer): AccountGrant {
        // The constructor arguments are positional, so each read must line up with the matching
        // constructor parameter and with the order used by write below.
        return AccountGrant(
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeAccessKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: AccountGrant) = (
            FfiConverterSequenceString.allocationSize(value.`namespaces`) +
            FfiConverterSequenceTypeAccessKind.allocationSize(value.`access`) +
            FfiConverterOptionalString.allocationSize(value.`expires`) +
            FfiConverterOptionalULong.allocationSize(value.`writeBudget`) +
            FfiConverterBoolean.allocationSize(value.`import`)
    )

    override fun write(value: AccountGrant, buf: ByteBuffer) {
            FfiConverterSequenceString.write(value.`namespaces`, buf)
            FfiConverterSequenceTypeAccessKind.write(value.`access`, buf)
            FfiConverterOptionalString.write(value.`expires`, buf)
            FfiConverterOptionalULong.write(value.`writeBudget`, buf)
            FfiConverterBoolean.write(value.`import`, buf)
    }
}
