/*
 * Encodes an AccountIdentity as its kind followed by its id string. read consumes the same two
 * fields in that order, and allocationSize sums their sizes for buffer sizing.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountIdentity: FfiConverterRustBuffer<AccountIdentity> {
    override fun read(buf: ByteBuffer): AccountIdentity {
        return AccountIdentity(
            FfiConverterTypeAccountIdentityKind.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AccountIdentity) = (
            FfiConverterTypeAccountIdentityKind.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`id`)
    )

    /**
     * The kind goes first because read expects it first.
     */
    override fun write(value: AccountIdentity, buf: ByteBuffer) {
            FfiConverterTypeAccountIdentityKind.write(value.`kind`, buf)
            FfiConverterString.write(value.`id`, buf)
    }
}
