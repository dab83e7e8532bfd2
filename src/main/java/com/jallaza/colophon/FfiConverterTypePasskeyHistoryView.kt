/*
 * Converts a PasskeyHistoryView as a list of stores, one signer controller view, then a list of
 * controller views. It reuses the single-controller converter for the signer and the sequence
 * converter for the rest.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePasskeyHistoryView: FfiConverterRustBuffer<PasskeyHistoryView> {
    override fun read(buf: ByteBuffer): PasskeyHistoryView {
        return PasskeyHistoryView(
            
            FfiConverterSequenceTypeStore.read(buf),
            FfiConverterTypePasskeyControllerView.read(buf),
            FfiConverterSequenceTypePasskeyControllerView.read(buf),
        )
    }

    override fun allocationSize(value: PasskeyHistoryView) = (
            FfiConverterSequenceTypeStore.allocationSize(value.`stores`) +
            FfiConverterTypePasskeyControllerView.allocationSize(value.`signer`) +
            FfiConverterSequenceTypePasskeyControllerView.allocationSize(value.`controllers`)
    )

    /**
     * Write order must match read, so that the signer's bytes sit between the two sequences; the
     * signer goes through the non-optional converter.
     */
    override fun write(value: PasskeyHistoryView, buf: ByteBuffer) {
            FfiConverterSequenceTypeStore.write(value.`stores`, buf)
            FfiConverterTypePasskeyControllerView.write(value.`signer`, buf)
            FfiConverterSequenceTypePasskeyControllerView.write(value.`controllers`, buf)
    }
}
