package org.jallaza.colophon

/** Every relay failure a caller may need to tell apart. */
sealed class RelayException(message: String) : Exception(message) {
    class Unauthorized : RelayException("The relay refused this device's storage token.")
    class Offline(val reason: String) : RelayException("The relay is unreachable: $reason")
    /** The relay reset its change feed (HTTP 410). */
    class CursorReset : RelayException("The relay reset its change feed.")
    /** The relay answered with an unreadable or oversized body. */
    class ProtocolViolation(detail: String) : RelayException("The relay sent an invalid response: $detail")
    /**
     * Null when the response had no whole-number retry-after header.
     */
    class Busy(val retryAfterSeconds: Long?) : RelayException("The relay is busy. Sync will retry.")
    /**
     * The status is the raw HTTP code, and the detail is the body's "error" field or empty.
     */
    class Server(val status: Int, detail: String) : RelayException("The relay failed ($status): $detail")
    class DifferentLibrary : RelayException("The relay holds a different library than this device.")
}
