/*
 * Converts a Policy to and from a byte buffer as eleven fields in fixed order: three unsigned
 * 64-bit thresholds, a boolean, four more unsigned numbers, a string rule, one more unsigned
 * number and an optional string. read, allocationSize and write must list them in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePolicy: FfiConverterRustBuffer<Policy> {
    override fun read(buf: ByteBuffer): Policy {
        // Eight of the eleven fields are ULong, so a swapped pair among them would decode without
        // error but move a value such as a threshold into the wrong field.
        return Policy(
            
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: Policy) = (
            FfiConverterULong.allocationSize(value.`threshold`) +
            FfiConverterULong.allocationSize(value.`recoverThreshold`) +
            FfiConverterULong.allocationSize(value.`addThreshold`) +
            FfiConverterBoolean.allocationSize(value.`countByHolders`) +
            FfiConverterULong.allocationSize(value.`callWindow`) +
            FfiConverterULong.allocationSize(value.`headMaxAge`) +
            FfiConverterULong.allocationSize(value.`headQuorum`) +
            FfiConverterULong.allocationSize(value.`linkMaxAge`) +
            FfiConverterString.allocationSize(value.`memberRule`) +
            FfiConverterULong.allocationSize(value.`recoveryDelay`) +
            FfiConverterOptionalString.allocationSize(value.`primaryHome`)
    )

    override fun write(value: Policy, buf: ByteBuffer) {
            FfiConverterULong.write(value.`threshold`, buf)
            FfiConverterULong.write(value.`recoverThreshold`, buf)
            FfiConverterULong.write(value.`addThreshold`, buf)
            FfiConverterBoolean.write(value.`countByHolders`, buf)
            FfiConverterULong.write(value.`callWindow`, buf)
            FfiConverterULong.write(value.`headMaxAge`, buf)
            FfiConverterULong.write(value.`headQuorum`, buf)
            FfiConverterULong.write(value.`linkMaxAge`, buf)
            FfiConverterString.write(value.`memberRule`, buf)
            FfiConverterULong.write(value.`recoveryDelay`, buf)
            // primaryHome goes through the optional string converter, unlike memberRule, which is
            // written as a plain string.
            FfiConverterOptionalString.write(value.`primaryHome`, buf)
    }
}
