package com.jallaza.colophon.session

import com.jallaza.colophon.AccessKind
import com.jallaza.colophon.Store
import com.jallaza.colophon.accountKeyId
import java.util.Base64

class SessionWorker {

    companion object {
        /**
         * A `*` among the [requested] purposes covers any grant; otherwise every [granted] purpose must appear
         * among the requested ones. An empty grant covers nothing.
         */
        private fun purposesCover(requested: List<String>, granted: List<String>): Boolean {
            // An empty grant is rejected before the `*` checks, so even a requested `*` cannot
            // approve it.
            if (granted.isEmpty()) return false
            if (requested.contains("*")) return true
            // A granted `*` is only covered by a requested `*`: requested ["read"] with granted
            // ["*"] gives false.
            if (granted.contains("*")) return false
            return granted.all { it in requested }
        }

        /** The JSON value of a services list: services sorted by audience, each with its purposes sorted. */
        private fun servicesValue(services: List<ServiceTerms>): List<Map<String, Any?>> =
            services.sortedBy { it.audience }
                .map { s -> mapOf("audience" to s.audience, "purposes" to s.purposes.sorted()) }

        /** True when [snapshotHead] is a millisecond time within years 1 to 9999 and not after [recordedHead]. */
        fun claimable(snapshotHead: Long, recordedHead: Long): Boolean =
            snapshotHead >= -62135596800000L && snapshotHead < 253402300800000L && snapshotHead <= recordedHead

        /** The account key id of a snapshot's base64 `key.signing`; null when it is absent or malformed. */
        fun controllerKeyId(snapshot: Any?): String? = try {
            ((((snapshot as? Map<*, *>)?.get("key") as? Map<*, *>)?.get("signing") as? String)
                ?.let { Base64.getDecoder().decode(it) })?.let { accountKeyId(it) }
        } catch (_: Exception) {
            // Bad base64 and any other exception both give null.
            null
        }

        /**
         * Narrows request terms to what a grant approves; a grant that would widen them, or terms left
         * without records, services or serves, are rejected.
         */
        @Throws(SessionError.InvalidCommand::class)
        fun narrowed(requestTerms: String, grant: ServiceGrant): String {
            val request = Json.obj(requestTerms) ?: throw SessionError.InvalidCommand()
            val terms = LinkedHashMap(request)
            grant.services?.let { distinct ->
                val requested = requestedServices(requestTerms)
                for (d in distinct) {
                    val approved =
                        requested.firstOrNull { it.audience == d.audience } ?: throw SessionError.InvalidCommand()
                    if (!purposesCover(approved.purposes, d.purposes)) throw SessionError.InvalidCommand()
                }
                // An empty services grant drops the key, which can leave the terms to fail the
                // emptiness check below.
                if (distinct.isEmpty()) terms.remove("services") else terms["services"] = servicesValue(distinct)
            }
            grant.expires?.let { narrowedCeiling ->
                val value = terms["expires"]
                (value as? String)?.let {
                    // Expiries are compared as strings, so an equal ceiling passes and only a
                    // later one is rejected. A non-string request expiry is replaced without a
                    // check.
                    if (narrowedCeiling > it) throw SessionError.InvalidCommand()
                }
                terms["expires"] = narrowedCeiling
            }
            // The grant's conditions join the request's, without duplicates.
            grant.conditionsJson?.let { offer ->
                val parsed = try {
                    Json.parse(offer)
                } catch (_: Json.ParseException) {
                    null
                }
                val conditions = parsed as? List<*> ?: throw SessionError.InvalidCommand()
                val merged = (terms["conditions"] as? List<*>)?.toMutableList() ?: mutableListOf<Any?>()
                // Conditions count as duplicates when their written JSON text is equal.
                val seen = merged.map { Json.write(it) }.toMutableSet()
                for (c in conditions) if (seen.add(Json.write(c))) merged.add(c)
                // When both lists are empty, no `conditions` key is added.
                if (merged.isNotEmpty()) terms["conditions"] = merged
            }
            // This runs after narrowing, so it also catches terms that the grant itself emptied.
            if (terms["records"] == null && terms["services"] == null && terms["serves"] == null) throw SessionError.InvalidCommand()
            return Json.write(terms)
        }

        /**
         * The services a terms JSON requests; entries without an audience, without purposes or with a
         * non-string purpose are skipped.
         */
        fun requestedServices(termsJson: String): List<ServiceTerms> {
            val payload = Json.obj(termsJson) ?: return emptyList()
            val services = payload.list("services") ?: return emptyList()
            return services.mapNotNull { v ->
                val o = v as? Map<*, *> ?: return@mapNotNull null
                ServiceTerms(
                    o.string("audience") ?: return@mapNotNull null,
                    (o.list("purposes") ?: return@mapNotNull null).map { it as? String ?: return@mapNotNull null },
                )
            }
        }

        /**
         * A requested `*` for the audience covers any single purpose.
         */
        fun servicesCover(services: List<ServiceTerms>, audience: String, purpose: String): Boolean =
            services.any { it.audience == audience && purposesCover(it.purposes, listOf(purpose)) }

        /** The command terms for a record listing, services, an expiry and writes. */
        fun terms(
            namespaces: List<String>,
            access: Set<AccessKind>,
            expires: String?,
            writes: x2.n_2?,
            services: List<ServiceTerms> = emptyList(),
        ): String {
            val payload = mutableMapOf<String, Any?>()
            if (namespaces.isNotEmpty()) {
                // Every namespace gets the same access: "write" when WRITE is present, otherwise
                // "read", even for an empty set.
                payload["records"] = namespaces.sorted().map { ns ->
                    mapOf("namespace" to ns, "access" to if (AccessKind.WRITE in access) "write" else "read")
                }
            }
            if (services.isNotEmpty()) payload["services"] = servicesValue(services)
            expires?.let { payload["expires"] = it }
            writes?.let { payload["writes"] = it }
            return Json.write(payload)
        }

        /**
         * The file name, without `.json`, of the first store under [prefix] whose name is a 64-digit
         * hex digest.
         */
        fun objectDigest(stores: List<Store>, prefix: String): String? {
            for (s in stores) {
                // An empty prefix matches every store.
                if (prefix.isNotEmpty() && !s.path.startsWith(prefix)) continue
                val name = s.path.substringAfterLast('/').removeSuffix(".json")
                // Upper- and lower-case hex are both accepted, and the name is returned unchanged.
                if (name.length == 64 && name.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return name
            }
            return null
        }

        /** The part after the first '-' in the file name of the first `ops/` store that has one. */
        fun operationId(stores: List<Store>): String? {
            for (s in stores) {
                if (!s.path.startsWith("ops/")) continue
                val stem = s.path.substringAfterLast('/').removeSuffix(".json")
                val dash = stem.indexOf('-')
                // Only the first dash splits, so "7-a-b" yields "a-b".
                if (dash >= 0) return stem.substring(dash + 1)
            }
            return null
        }

        /** Extracts the query value from the reply envelope `{ok, value}`, or a known failure reason. */
        fun queryResult(text: String): String {
            // Text that is not a JSON object is passed through unchanged.
            val v = Json.obj(text) ?: return text
            // `ok: true` without a `value` falls through and is reported as a failure.
            if (v["ok"] == true && "value" in v) return Json.write(v["value"])
            val reason = v.string("reason") ?: "unavailable"
            val known =
                setOf("notFound", "deleted", "notGranted", "unavailable", "invalidArgument", "staleCursor", "contentTooLarge")
            // Unknown or missing reasons collapse to "unavailable".
            return Json.write(mapOf("ok" to false, "reason" to if (reason in known) reason else "unavailable"))
        }

        /**
         * Reads the base64 `body` of a request envelope (`{account, service:{endpoints}}`): the account and
         * the endpoint strings; a null account and no endpoints when it is malformed.
         */
        fun requestBody(raw: ByteArray): Pair<String?, List<String>> = try {
            val root = Json.obj(raw.decodeToString())
            // A missing or non-string `body` throws on the cast and yields the malformed result.
            val body = Json.obj(Base64.getDecoder().decode(root?.get("body") as String).decodeToString())
            val service = body?.get("service") as? Map<*, *>
            Pair(
                body?.get("account") as? String,
                (service?.get("endpoints") as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
            )
        } catch (_: Exception) {
            Pair(null, emptyList())
        }
    }

    /** The outcome of an exchange with a home. */
    class ExchangeResult(
        var passes: Int = 0,
        val faults: MutableList<HomeFault> = mutableListOf(),
        val issues: MutableList<HomeIssue> = mutableListOf(),
        var changed: Boolean = false,
        var unauthorized: Boolean = false,
        var failed: Boolean = false,
        var stopped: Boolean = false,
        var homeUnavailable: Boolean = false,
    )
}
