package com.jallaza.colophon.session

import com.jallaza.colophon.ByteString
import com.jallaza.colophon.accountCurrentWebauthnController

/**
 * The history a session joins: either admitted with its files, or not admitted.
 */
sealed class JoinHistory {

    /** No history was admitted. */
    data object NotAdmitted : JoinHistory()

    /** An admitted history, holding its own copy of the files. */
    class Admitted private constructor(files: Map<String, ByteArray>) : JoinHistory() {

        /**
         * Copied on construction so later changes to the caller's arrays do not reach the held
         * files.
         */
        private val held: Map<String, ByteArray> = files.mapValuesTo(LinkedHashMap()) { it.value.copyOf() }

        /**
         * The admitted files, relative path to bytes; a fresh copy on each read.
         */
        val files: Map<String, ByteArray>
            get() = held.mapValuesTo(LinkedHashMap()) { it.value.copyOf() }

        /**
         * The current Owner descriptor at [nowMillis] for [keyId], computed from the
         * held `authority/` files in path order. Null when none is current.
         */
        fun ownerDescriptor(
            keyId: String,
            nowMillis: Long = System.currentTimeMillis(),
        ): OwnerPasskey? {
            // Sorting by path fixes the event order, and each array is copied so the controller
            // cannot change the held bytes.
            val events: List<ByteString> = held
                .filterKeys { it.startsWith("authority/") }
                .toSortedMap()
                .values
                .map { ByteString(it.copyOf()) }
            val view = accountCurrentWebauthnController(events, keyId, nowMillis) ?: return null
            return OwnerPasskey.of(view)
        }

        /**
         * The constructor is private, so accepted is the only way to build an Admitted.
         */
        companion object {

            /**
             * Wraps the admitted files in an [Admitted].
             */
            internal fun accepted(files: Map<String, ByteArray>): Admitted = Admitted(files)
        }
    }
}
