/*
 * Lists the eight kinds of event a ledger entry can record.
 */
package com.jallaza.colophon

enum class LedgerEvent {
    CREATED,
    REQUESTED,
    GRANTED,
    REVOKED,
    REKEYED,
    WROTE,
    HELD,
    REFUSED;

    companion object
}
