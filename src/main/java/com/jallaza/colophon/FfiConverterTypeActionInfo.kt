/*
 * Moves an ActionInfo record across the boundary as six fields in fixed order: name, rekeyOwed,
 * owedNamespaces, walkIncomplete, kept and heads. The string and flags use the shared converters,
 * the two string lists use the string-sequence converter, and heads uses the HeadRef sequence
 * converter.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeActionInfo: FfiConverterRustBuffer<ActionInfo> {
    override fun read(buf: ByteBuffer): ActionInfo {
        // The two Boolean reads and the two string-list reads share types, so swapping either pair
        // still compiles but puts each value in the other field.
        return ActionInfo(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeHeadRef.read(buf),
        )
    }

    override fun allocationSize(value: ActionInfo): ULong {
        return (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`rekeyOwed`) +
            FfiConverterSequenceString.allocationSize(value.`owedNamespaces`) +
            FfiConverterBoolean.allocationSize(value.`walkIncomplete`) +
            FfiConverterSequenceString.allocationSize(value.`kept`) +
            FfiConverterSequenceTypeHeadRef.allocationSize(value.`heads`)
        )
    }

    override fun write(value: ActionInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterBoolean.write(value.`rekeyOwed`, buf)
        FfiConverterSequenceString.write(value.`owedNamespaces`, buf)
        FfiConverterBoolean.write(value.`walkIncomplete`, buf)
        FfiConverterSequenceString.write(value.`kept`, buf)
        FfiConverterSequenceTypeHeadRef.write(value.`heads`, buf)
    }
}
