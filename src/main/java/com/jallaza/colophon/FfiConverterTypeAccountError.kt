package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountError : FfiConverterRustBuffer<AccountException> {
    override fun read(buffer: ByteBuffer): AccountException {
        // The leading Int selects the variant: 1 through 14 in the order below, matching the
        // putInt values in write. Any other tag throws RuntimeException after the four tag bytes
        // are already consumed.
        return when(buffer.getInt()) {
            // Fields follow the tag with no separators, so each branch must read them in exactly
            // the order write puts them.
            1 -> AccountException.Malformed(
                FfiConverterString.read(buffer),
                FfiConverterString.read(buffer),
                )
            // BadSignature carries three fields: code, an optional check, then detail.
            2 -> AccountException.BadSignature(
                FfiConverterString.read(buffer),
                FfiConverterOptionalTypeSignatureCheck.read(buffer),
                    FfiConverterString.read(buffer),
                )
            3 -> AccountException.NewerFormat(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            4 -> AccountException.Unavailable(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            // Refused has a reason string between code and detail; swapping them would still parse
            // but mislabel the values.
            5 -> AccountException.Refused(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            6 -> AccountException.Host(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            7 -> AccountException.Reentered(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            8 -> AccountException.Consumed(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            9 -> AccountException.WrongObject(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            10 -> AccountException.Bound(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            11 -> AccountException.Internal(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            // Denied reads code, then the same reason, reasonRaw, detail sequence that
            // AccountDenial uses. An out-of-range reason throws from the reason converter, not
            // from the else branch.
            12 -> AccountException.Denied(
                FfiConverterString.read(buffer),
                    FfiConverterTypeAccountDenialReason.read(buffer),
                    FfiConverterOptionalString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            13 -> AccountException.Integrity(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            14 -> AccountException.Locked(
                FfiConverterString.read(buffer),
                    FfiConverterString.read(buffer),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Must equal the byte count write produces for the same variant. The when has no else, so
     * adding an AccountException subclass fails to compile here until a branch is added.
     */
    override fun allocationSize(e: AccountException): ULong {
        // Example: a Denied value needs 4 for the tag and 4 for the reason Int, plus the sizes of
        // code, reasonRaw and detail.
        return when(e) {
            is AccountException.Malformed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.BadSignature -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterOptionalTypeSignatureCheck.allocationSize(e.check)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.NewerFormat -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Unavailable -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Refused -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.reason)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Host -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Reentered -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Consumed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.WrongObject -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Bound -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Internal -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Denied -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterTypeAccountDenialReason.allocationSize(e.reason)
                    + FfiConverterOptionalString.allocationSize(e.reasonRaw)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Integrity -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
            is AccountException.Locked -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(e.code)
                    + FfiConverterString.allocationSize(e.detail)
                    )
        }
    }

    /**
     * These tag numbers are what read relies on: changing one without changing read makes the
     * other side decode a different variant or throw.
     */
    override fun write(e: AccountException, buffer: ByteBuffer) {
        when(e) {
            is AccountException.Malformed -> {
                buffer.putInt(1)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.BadSignature -> {
                buffer.putInt(2)
                FfiConverterString.write(e.code, buffer)
                // The optional converter decides how an absent check is encoded; allocationSize
                // counts it through the same converter.
                FfiConverterOptionalTypeSignatureCheck.write(e.check, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.NewerFormat -> {
                buffer.putInt(3)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Unavailable -> {
                buffer.putInt(4)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Refused -> {
                buffer.putInt(5)
                FfiConverterString.write(e.code, buffer)
                // reason goes between code and detail, mirroring read.
                FfiConverterString.write(e.reason, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Host -> {
                buffer.putInt(6)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Reentered -> {
                buffer.putInt(7)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Consumed -> {
                buffer.putInt(8)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.WrongObject -> {
                buffer.putInt(9)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Bound -> {
                buffer.putInt(10)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Internal -> {
                buffer.putInt(11)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Denied -> {
                buffer.putInt(12)
                FfiConverterString.write(e.code, buffer)
                // The reason is written as its ordinal plus one, a 4-byte Int.
                FfiConverterTypeAccountDenialReason.write(e.reason, buffer)
                FfiConverterOptionalString.write(e.reasonRaw, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Integrity -> {
                buffer.putInt(13)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
            is AccountException.Locked -> {
                buffer.putInt(14)
                FfiConverterString.write(e.code, buffer)
                FfiConverterString.write(e.detail, buffer)
                Unit
            }
        }
    }

}
