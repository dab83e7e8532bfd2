/*
 * Converts the eighteen-field Changes record to and from a byte buffer. The fields run from the
 * authority sequence range through entry changes, member and controller lists, three change flags,
 * namespace revisions, pending and head lists, a foreign value and an optional status. Every
 * method follows the same field order, which is the only thing tying a byte position to a field.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeChanges: FfiConverterRustBuffer<Changes> {
    override fun read(buf: ByteBuffer): Changes {
        // Values reach the constructor positionally, so this sequence must match its parameter
        // order and the order in write; many neighbours share a type (two runs of four string
        // lists, three booleans), so a swap would decode silently into the wrong fields.
        return Changes(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceTypeEntryChange.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeNamespaceRevision.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeRefusedHead.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalTypeStatus.read(buf),
        )
    }

    /**
     * Summing every field's size gives the byte count write needs; a field added to read and write
     * but left out here would make the total too small.
     */
    override fun allocationSize(value: Changes): ULong = (
            FfiConverterULong.allocationSize(value.`authorityFromSeq`) +
            FfiConverterULong.allocationSize(value.`authorityToSeq`) +
            FfiConverterSequenceTypeEntryChange.allocationSize(value.`entries`) +
            FfiConverterSequenceString.allocationSize(value.`membersAdded`) +
            FfiConverterSequenceString.allocationSize(value.`membersRevoked`) +
            FfiConverterSequenceString.allocationSize(value.`controllersAdded`) +
            FfiConverterSequenceString.allocationSize(value.`controllersRemoved`) +
            FfiConverterBoolean.allocationSize(value.`vaultChanged`) +
            FfiConverterBoolean.allocationSize(value.`policyChanged`) +
            FfiConverterBoolean.allocationSize(value.`reorganized`) +
            FfiConverterSequenceTypeNamespaceRevision.allocationSize(value.`namespaces`) +
            FfiConverterSequenceString.allocationSize(value.`pendingAdded`) +
            FfiConverterSequenceString.allocationSize(value.`pendingGone`) +
            FfiConverterSequenceString.allocationSize(value.`pendingNow`) +
            FfiConverterSequenceString.allocationSize(value.`headsAccepted`) +
            FfiConverterSequenceTypeRefusedHead.allocationSize(value.`headsRefused`) +
            FfiConverterULong.allocationSize(value.`foreign`) +
            FfiConverterOptionalTypeStatus.allocationSize(value.`status`)
    )

    override fun write(value: Changes, buf: ByteBuffer) {
        // authorityFromSeq comes before authorityToSeq; both are plain unsigned longs, so only
        // their position tells them apart.
        FfiConverterULong.write(value.`authorityFromSeq`, buf)
        FfiConverterULong.write(value.`authorityToSeq`, buf)
        FfiConverterSequenceTypeEntryChange.write(value.`entries`, buf)
        FfiConverterSequenceString.write(value.`membersAdded`, buf)
        FfiConverterSequenceString.write(value.`membersRevoked`, buf)
        FfiConverterSequenceString.write(value.`controllersAdded`, buf)
        FfiConverterSequenceString.write(value.`controllersRemoved`, buf)
        FfiConverterBoolean.write(value.`vaultChanged`, buf)
        FfiConverterBoolean.write(value.`policyChanged`, buf)
        FfiConverterBoolean.write(value.`reorganized`, buf)
        FfiConverterSequenceTypeNamespaceRevision.write(value.`namespaces`, buf)
        FfiConverterSequenceString.write(value.`pendingAdded`, buf)
        FfiConverterSequenceString.write(value.`pendingGone`, buf)
        FfiConverterSequenceString.write(value.`pendingNow`, buf)
        FfiConverterSequenceString.write(value.`headsAccepted`, buf)
        FfiConverterSequenceTypeRefusedHead.write(value.`headsRefused`, buf)
        FfiConverterULong.write(value.`foreign`, buf)
        // status is optional, so it goes through the optional converter and may be absent; as the
        // last field it is also the last thing read.
        FfiConverterOptionalTypeStatus.write(value.`status`, buf)
    }
}
