/*
 * Result of a write: either queued, or saved with an operation ID.
 */
package org.jallaza.colophon

sealed class WriteReceipt {
    data object Queued : WriteReceipt()
    data class Saved(val operationID: String) : WriteReceipt()
}
