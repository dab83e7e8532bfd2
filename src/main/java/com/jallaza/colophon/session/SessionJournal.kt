/*
 * Saves the recovery journal's fields as one UTF-8 JSON object and rebuilds them. encode writes
 * the unsigned counters and ID sets as decimal strings, and decode parses those strings back.
 * decode falls back to a default for any field that is missing or has the wrong type, and throws
 * StorageException.Unavailable only when Json.obj yields null.
 */
package com.jallaza.colophon.session

/**
 * The recovery idempotency journal, stored as JSON.
 */
class SessionJournal(
    var account: String? = null,
    var left: Boolean = false,
    var shownSeq: ULong = 0uL,
    var shownTransitions: List<String> = emptyList(),
    /** Delivered activation IDs. */
    var seenActivations: Set<ULong> = emptySet(),
    /** Append-batch route memos. */
    var routes: Map<String, Boolean> = emptyMap(),
    /** Chosen version -> signed bytes. */
    var signedChanges: Map<String, String> = emptyMap(),
    var answeredRemovals: Set<ULong> = emptySet(),
) {
    fun encode(): ByteArray {
        // ULong fields go out as decimal strings rather than JSON numbers, so decode must read
        // them with toULongOrNull.
        val obj = Json.write(
            mapOf(
                "account" to account,
                "left" to left,
                "shownSeq" to shownSeq.toString(),
                "shownTransitions" to shownTransitions,
                "seenActivations" to (seenActivations.map { it.toString() }),
                "routes" to routes,
                "signedChanges" to signedChanges,
                "answeredRemovals" to (answeredRemovals.map { it.toString() }),
            ),
        )
        return obj.toByteArray(Charsets.UTF_8)
    }

    companion object {
        fun decode(bytes: ByteArray): SessionJournal {
            val o = Json.obj(String(bytes, Charsets.UTF_8))
                ?: throw StorageException.Unavailable("the session journal is not readable")
            // Skips entries that are not strings or not valid unsigned decimals, so "-1" or a bare
            // number is dropped, and duplicates collapse.
            fun set(n: String): Set<ULong> =
                (list(o, n) ?: emptyList())
                    .mapNotNull { (it as? String)?.toULongOrNull() }.toSet()
            // The maps keep only entries whose values have the expected type: Boolean for routes
            // and String for signedChanges.
            return SessionJournal(
                account = o.string("account"),
                left = o["left"] as? Boolean ?: false,
                shownSeq = o.string("shownSeq")?.toULongOrNull() ?: 0uL,
                shownTransitions = (list(o, "shownTransitions") ?: emptyList())
                    .mapNotNull { it as? String },
                seenActivations = set("seenActivations"),
                routes = (obj(o, "routes") ?: emptyMap())
                    .mapNotNull { (k, v) -> (v as? Boolean)?.let { k to it } }.toMap(),
                signedChanges = (obj(o, "signedChanges") ?: emptyMap())
                    .mapNotNull { (k, v) -> (v as? String)?.let { k to it } }.toMap(),
                answeredRemovals = set("answeredRemovals"),
            )
        }
    }
}
