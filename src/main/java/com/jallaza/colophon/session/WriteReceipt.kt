package com.jallaza.colophon.session

/**
 * Outcome of one started write.
 *
 * `Saved` carries the operation id of the stored write; `Queued` means
 * the write was queued.
 */
sealed class WriteReceipt {
    data class Saved(val operationId: String) : WriteReceipt()
    /**
     * Overrides toString so logs show a name rather than object identity.
     */
    object Queued : WriteReceipt() {
        override fun toString(): String = "Queued"
    }
}
