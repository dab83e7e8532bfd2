/*
 * Serializes an ExchangeStep as its kind enum, then an optional HttpRequest, then an optional
 * CallNeed. read, allocationSize and write visit the fields in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeExchangeStep : FfiConverterRustBuffer<ExchangeStep> {
    override fun read(buf: ByteBuffer): ExchangeStep {
        // The arguments are positional and must stay in ExchangeStep's constructor order. request
        // and need use separate optional converters, so each may be absent on its own.
        return ExchangeStep(
            FfiConverterTypeExchangeStepKind.read(buf),
            FfiConverterOptionalTypeHttpRequest.read(buf),
            FfiConverterOptionalTypeCallNeed.read(buf),
        )
    }

    override fun allocationSize(value: ExchangeStep): ULong {
        return (
            FfiConverterTypeExchangeStepKind.allocationSize(value.kind) +
            FfiConverterOptionalTypeHttpRequest.allocationSize(value.request) +
            FfiConverterOptionalTypeCallNeed.allocationSize(value.need)
        )
    }

    override fun write(value: ExchangeStep, buf: ByteBuffer) {
        FfiConverterTypeExchangeStepKind.write(value.kind, buf)
        FfiConverterOptionalTypeHttpRequest.write(value.request, buf)
        FfiConverterOptionalTypeCallNeed.write(value.need, buf)
    }
}
