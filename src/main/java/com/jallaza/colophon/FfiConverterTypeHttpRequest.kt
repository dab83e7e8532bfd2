/*
 * Writes an HttpRequest into a byte buffer as ticket, home, method, url, headers and body, and
 * reads those six fields back in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeHttpRequest: FfiConverterRustBuffer<HttpRequest> {
    override fun read(buf: ByteBuffer): HttpRequest {
        // Constructor arguments are positional, so this read order must match both write and the
        // HttpRequest parameter order; swapping the two string reads would silently exchange home
        // and url.
        return HttpRequest(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeHttpMethod.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeHeader.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * Sum of the six field sizes, the byte count that write fills.
     */
    override fun allocationSize(value: HttpRequest) = (
            FfiConverterULong.allocationSize(value.ticket) +
            FfiConverterString.allocationSize(value.home) +
            FfiConverterTypeHttpMethod.allocationSize(value.method) +
            FfiConverterString.allocationSize(value.url) +
            FfiConverterSequenceTypeHeader.allocationSize(value.headers) +
            FfiConverterByteArray.allocationSize(value.body)
    )

    override fun write(value: HttpRequest, buf: ByteBuffer) {
        FfiConverterULong.write(value.ticket, buf)
        FfiConverterString.write(value.home, buf)
        FfiConverterTypeHttpMethod.write(value.method, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterSequenceTypeHeader.write(value.headers, buf)
        FfiConverterByteArray.write(value.body, buf)
    }
}
