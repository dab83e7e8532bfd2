/*
 * Converts UpgradeParams to and from a ByteBuffer field by field. policyJson is a string,
 * addThreshold an unsigned long, countBy goes through the CountBy converter, issuedMs is a signed
 * long and signers is a string sequence.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeUpgradeParams: FfiConverterRustBuffer<UpgradeParams> {
    override fun read(buf: ByteBuffer): UpgradeParams {
        // Here addThreshold is a required unsigned long read with FfiConverterULong, not the
        // optional converter that SwiftSuccessorParams uses for its field of the same name.
        return UpgradeParams(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterTypeCountBy.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: UpgradeParams) = (
            FfiConverterString.allocationSize(value.`policyJson`) +
            FfiConverterULong.allocationSize(value.`addThreshold`) +
            FfiConverterTypeCountBy.allocationSize(value.`countBy`) +
            FfiConverterLong.allocationSize(value.`issuedMs`) +
            FfiConverterSequenceString.allocationSize(value.`signers`)
    )

    override fun write(value: UpgradeParams, buf: ByteBuffer) {
            FfiConverterString.write(value.`policyJson`, buf)
            FfiConverterULong.write(value.`addThreshold`, buf)
            FfiConverterTypeCountBy.write(value.`countBy`, buf)
            FfiConverterLong.write(value.`issuedMs`, buf)
            FfiConverterSequenceString.write(value.`signers`, buf)
    }
}
