/*
 * Joins this device to an account by reading the account's history page by page from a home,
 * verifying it at a fixed sequence and head, and on the passkey route approving the device's own
 * join request. In the device-key route, fetchHistory runs fetch, which gets the own request,
 * walks the pages in readHistory, reads "/head" and verifies them with accountVerifyAtHead. In the
 * passkey route, readHistoryWithPasskey runs passkeyFetch, which settles the passkey's key in
 * passkeyPages and checks the signer. approveOwnJoinWithPasskey then stores those files, opens a
 * session through the caller's sign, cross-checks it and syncs until fetchHistory reports
 * Admitted. Both page walks share the page, byte and entry bounds, and every request passes
 * through get.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountException
import com.jallaza.colophon.AccountHistoryRead
import com.jallaza.colophon.ByteString
import com.jallaza.colophon.ControllerRole
import com.jallaza.colophon.Header
import com.jallaza.colophon.HistoryReadCall
import com.jallaza.colophon.HistoryReadSpec
import com.jallaza.colophon.HttpAnswer
import com.jallaza.colophon.HttpMethod
import com.jallaza.colophon.HttpRequest
import com.jallaza.colophon.Signature
import com.jallaza.colophon.accountFormatDate
import com.jallaza.colophon.accountHistoryPage
import com.jallaza.colophon.accountHistoryPagePath
import com.jallaza.colophon.accountPasskeyPoints
import com.jallaza.colophon.accountVerifyAtHead
import com.jallaza.colophon.accountVerifyWithPasskey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Joins this device to an account: reads the account's history from its home and verifies it
 * at the named sequence and head, or approves the device's own join request with a passkey.
 */
class ColophonJoin internal constructor(
    val configuration: SessionConfiguration,
    val account: String,
    val home: String,
    val seq: Long,
    val head: String,
) {
    /**
     * Device keys built from the configuration; memberId, the join request and each device-key
     * history read all use them.
     */
    private val keys: AsyncKeyProvider = SessionKeys(configuration.keys)
    /**
     * Trailing slashes are stripped so that base + "/head" or base + a page path has exactly one
     * slash, and so configured homes can be matched regardless of their trailing slash.
     */
    private val base: String = home.trimEnd('/')

    /**
     * The first configured home whose endpoint matches base after trimming, or else a default
     * built from base plus one slash; its transport and isAllowed flag govern every request in
     * get.
     */
    private val homeConfiguration: HomeConfiguration =
        configuration.homes.firstOrNull { it.endpoint.trimEnd('/') == base }
            ?: HomeConfiguration("$base/")

    /**
     * Key id of this device's keys; approveOwnJoinWithPasskey compares the session's member key
     * against it.
     */
    suspend fun memberId(): String = KeyCustody.keyId(keys)

    /**
     * This device's own signed join request. Throws when the stored request belongs to another
     * account.
     */
    suspend fun request(): ByteArray = withContext(Dispatchers.IO) {
        val id = memberId()
        // Returns the stored own request or creates one; the account check below then rejects a
        // request stored for a different account under this member's path.
        val bytes = OwnRequest.ensure(configuration, keys, account, id, getNow())
        if (OwnRequest.account(bytes) != account) {
            throw JoinError.OtherRequest(OwnRequest.path(id))
        }
        bytes
    }

    /** Reads the history with this device's key and verifies it at the named head. */
    suspend fun fetchHistory(): JoinHistory = withContext(Dispatchers.IO) { fetch() }

    /**
     * The own request is obtained first so the home can find a pending join to verify against. A
     * null from readHistory means the home answered with the waiting code, which is reported as
     * NotAdmitted rather than thrown.
     */
    private suspend fun fetch(): JoinHistory {
        val own = request()
        val member = memberId()
        // With ATTEMPTS at 3, the test attempt++ < ATTEMPTS passes while attempt is 1 and 2, so
        // there are at most three verifications and two re-reads before the failure is thrown.
        var attempt = 1
        var history = readHistory() ?: return JoinHistory.NotAdmitted
        // The head is read after the history and without authorization; each retry reads both
        // again so they stay paired.
        var answer = get("/head", null)
        while (true) {
            // Any non-200 head answer ends the join with Refused, carrying the status and the
            // home's result code.
            if (answer.status.toInt() != 200) throw refused(answer)
            val joined = try {
                accountVerifyAtHead(
                    account, seq.toULong(), head, member, own, base, answer.body, history, getNow(),
                )
            } catch (reason: AccountException) {
                // A history that changed under the read is read again, up to ATTEMPTS reads.
                if (
                    (reason.code == "unavailable" || reason.code == "refused:rollback") &&
                    attempt++ < ATTEMPTS
                ) {
                    history = readHistory() ?: return JoinHistory.NotAdmitted
                    answer = get("/head", null)
                    continue
                }
                throw JoinError.Rejected(reason.code, reason.message ?: "")
            }
            // Verification can succeed without admitting this member; that case is NotAdmitted
            // rather than an error.
            if (!joined.admitted) return JoinHistory.NotAdmitted
            // Verified stores are keyed by path; associateBy keeps the last store when two share a
            // path.
            return JoinHistory.Admitted.accepted(
                joined.stores.associateBy({ it.path }) { it.bytes },
            )
        }
    }

    /** Reads the history with a member's passkey and verifies it at the named head. */
    suspend fun readHistoryWithPasskey(
        passkey: PasskeyAuthenticator,
        ownerKeyId: String? = null,
    ): PasskeyHistory = withContext(Dispatchers.IO) {
        passkeyFetch(passkey, ownerKeyId)
    }

    private suspend fun passkeyFetch(
        authenticator: PasskeyAuthenticator,
        ownerKeyId: String?,
    ): PasskeyHistory {
        // A fresh 32-byte random challenge whose SHA-256 is signed; no credential is named, so
        // whichever passkey the user picks answers.
        val challenge = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val hash = MessageDigest.getInstance("SHA-256").digest(challenge)
        val assertion = authenticator.get(P256.base64url(hash), null)
        // The answering credential is copied so every later assertion and the history's named
        // signer are compared against this first answer.
        val credential = assertion.credential.copyOf()
        // The assertion can yield more than one candidate public key; passkeyPages settles which
        // one the passkey holds.
        val points = points(challenge, authenticator.rp, assertion, ownerKeyId)
        var attempt = 1
        var (own, pages) = passkeyPages(authenticator, credential, points)
        // After the first walk the settled key is the only candidate, so a re-read never has to
        // settle again.
        var candidates = listOf(own)
        var answer = get("/head", null)
        while (true) {
            if (answer.status.toInt() != 200) throw refused(answer)
            val verified = try {
                accountVerifyWithPasskey(
                    account, seq.toULong(), head, own, base, answer.body, pages, getNow(),
                )
            } catch (reason: AccountException) {
                // Same retry rule as the device-key route: at most three verifications, each retry
                // reading the pages and head again.
                if (
                    (reason.code == "unavailable" || reason.code == "refused:rollback") &&
                    attempt++ < ATTEMPTS
                ) {
                    val again = passkeyPages(authenticator, credential, candidates)
                    own = again.first
                    pages = again.second
                    candidates = listOf(own)
                    answer = get("/head", null)
                    continue
                }
                throw JoinError.Rejected(reason.code, reason.message ?: "")
            }
            // The verified signer must be a passkey key, under the authenticator's relying party,
            // with the very credential that answered; any mismatch is a rejection.
            val signer = OwnerPasskey.of(verified.signer.key)
                ?: throw JoinError.Rejected(
                    "malformed",
                    "the signer is not a passkey the history names",
                )
            if (verified.signer.key.rp != authenticator.rp) {
                throw JoinError.Rejected(
                    "badSignature",
                    "the history names the passkey under another relying party",
                )
            }
            val named = verified.signer.key.credential
            if (named == null || !named.contentEquals(credential)) {
                throw JoinError.Rejected(
                    "badSignature",
                    "the passkey's credential is not the one the history names",
                )
            }
            return PasskeyHistory.accepted(
                verified.stores.associateBy({ it.path }) { it.bytes },
                signer,
                verified.signer,
                verified.controllers,
            )
        }
    }

    /**
     * Recovers candidate public keys from an assertion and turns verifier errors into Rejected
     * with the same code and message.
     */
    private fun points(
        challenge: ByteArray,
        rp: String,
        assertion: PasskeyGet,
        ownerKeyId: String?,
    ): List<ByteArray> = try {
        accountPasskeyPoints(
            challenge, rp, assertion.authenticatorData, assertion.clientData, assertion.signature,
            ownerKeyId,
        ).map { it.bytes }
    } catch (reason: AccountException) {
        throw JoinError.Rejected(reason.code, reason.message ?: "")
    }

    /**
     * Walks the history pages with passkey-signed reads and returns the settled own key together
     * with every entry collected.
     */
    private suspend fun passkeyPages(
        authenticator: PasskeyAuthenticator,
        credential: ByteArray,
        candidates: List<ByteArray>,
    ): Pair<ByteArray, List<ByteString>> {
        var own = candidates.first()
        // With several candidate keys, the first assertion decides which one the passkey holds.
        var settled = candidates.size == 1
        val collected = ArrayList<ByteString>()
        // offset counts entries, not bytes, and names the next page: after pages of 100 and 50
        // entries the next path is built from 150.
        var offset = 0L
        var bytes = 0L
        for (page in 0 until MAX_PAGES) {
            val path = accountHistoryPagePath(offset.toULong())
            var call: HistoryReadCall? = null
            // The inner loop repeats only when settling picks a candidate other than own. settled
            // is then true, so a page is prepared at most twice.
            while (call == null) {
                // The nonce goes into the spec as a copy, and the finally clause zeroes the
                // original whether or not preparation throws.
                val nonce = ByteArray(32).also { SecureRandom().nextBytes(it) }
                val read = try {
                    AccountHistoryRead.preparePasskey(
                        HistoryReadSpec(
                            account,
                            seq.toULong(),
                            head,
                            own,
                            base,
                            path,
                            nonce.copyOf(32),
                            accountFormatDate(getNow()),
                        ),
                    )
                } finally {
                    nonce.fill(0)
                }
                // use closes the prepared read after the step and finish, including when a
                // rejection is thrown inside.
                call = read.use {
                    val step = it.step()
                    val challenge = step.challenge
                        ?: throw JoinError.Rejected("malformed", "a passkey read has no challenge")
                    // This time the known credential is named, and an answer from any other
                    // credential is rejected.
                    val assertion = authenticator.get(challenge, credential)
                    if (!assertion.credential.contentEquals(credential)) {
                        throw JoinError.Rejected("badSignature", "another passkey answered")
                    }
                    if (!settled) {
                        // Key points are recovered from this assertion with the step's body as the
                        // challenge, then intersected with the candidates.
                        val keyPoints = points(step.body, authenticator.rp, assertion, null)
                        val matching = candidates.filter { candidate ->
                            keyPoints.any { point -> point.contentEquals(candidate) }
                        }
                        // Zero matches and several matches are both rejected; exactly one key must
                        // remain.
                        if (matching.size != 1) {
                            throw JoinError.Rejected(
                                "badSignature",
                                "the passkey's assertions name no one key",
                            )
                        }
                        settled = true
                        // The read was prepared for another key, so it is prepared again.
                        if (!matching[0].contentEquals(own)) {
                            own = matching[0]
                            return@use null
                        }
                    }
                    try {
                        it.finish(
                            Signature(assertion.signature, assertion.authenticatorData, assertion.clientData),
                        )
                    } catch (reason: AccountException) {
                        throw JoinError.Rejected(reason.code, reason.message ?: "")
                    }
                }
            }
            // The finished read's authorization becomes the Authorization header of the page
            // request.
            val answer = get(path, call.authorization)
            if (answer.status.toInt() != 200) throw refused(answer)
            val verdict = try {
                accountHistoryPage(answer.body)
            } catch (reason: AccountException) {
                throw JoinError.Rejected(reason.code, reason.message ?: "")
            }
            // A page that neither ends the history nor extends it would never end the walk.
            if (verdict.more && verdict.entries.isEmpty()) {
                throw JoinError.Rejected("malformed", "a history page made no progress")
            }
            // The bounds are checked before the page is kept, so an oversized page is never added.
            bytes = bounded(bytes, collected.size, verdict.entries, MAX_HISTORY_BYTES, MAX_ENTRIES)
            collected.addAll(verdict.entries)
            offset += verdict.entries.size
            if (!verdict.more) return own to collected
        }
        // Reached only after MAX_PAGES pages that all reported more.
        throw JoinError.Rejected("malformed", "the history has too many pages")
    }

    /**
     * Approves this device's own join request with a member's passkey: stores the verified
     * history, opens a session through [sign], checks that session against the history and
     * syncs until the home admits the device.
     */
    suspend fun approveOwnJoinWithPasskey(
        authenticator: PasskeyAuthenticator,
        ownerKeyId: String? = null,
        sign: suspend (OwnerPasskey) -> ColophonSession,
    ): ColophonSession {
        // The order matters: the own request and member id first, then the verified history, then
        // the role and slot checks, all before anything is written.
        val own = request()
        val member = memberId()
        val history = readHistoryWithPasskey(authenticator, ownerKeyId)
        val roles = history.signerController.roles
        // The signing controller must hold approve or control; either one is enough.
        if (ControllerRole.APPROVE !in roles && ControllerRole.CONTROL !in roles) {
            throw JoinError.Rejected(
                "refused:outOfScope",
                "the passkey holds neither approve nor control",
            )
        }
        if (!history.signerController.ownSlot) {
            throw JoinError.Rejected(
                "refused:outOfScope",
                "the passkey holds no slot of its own",
            )
        }
        // The history is written before sign runs, so the session can open on a medium already
        // holding it.
        withContext(Dispatchers.IO) { store(history.files, own, member) }
        val session = sign(history.signer)
        val configuration = session.worker.configuration
        // The session returned by sign must use this passkey as owner controller and this device's
        // keys as member key.
        if (KeyCustody.keyId(configuration.ownerController) != history.signerController.id) {
            throw JoinError.Rejected(
                "refused:conflict",
                "the session's owner controller is not this passkey",
            )
        }
        if (KeyCustody.keyId(configuration.keys) != member) {
            throw JoinError.Rejected(
                "refused:conflict",
                "the session's member key is not this device's",
            )
        }
        val medium = configuration.medium
        // The authority/ paths on the medium must equal those in the history as sets, and every
        // history file, inside authority/ or not, must read back byte for byte.
        val stored = medium.listing().map { it.path }.filter { it.startsWith("authority/") }.toSet()
        val held = history.files.keys.filter { it.startsWith("authority/") }.toSet()
        if (stored != held || !history.files.all { (path, bytes) -> medium.read(path).contentEquals(bytes) }) {
            throw JoinError.Rejected("refused:conflict", "the session's store holds another history")
        }
        // libraryId is checked only after restore, since the account is verified against the
        // restored session.
        session.restore()
        if (session.libraryId != account) {
            throw JoinError.Rejected("refused:conflict", "the session opened another account")
        }
        session.approveOwnRequest(own)
        // Each sync is followed by a full fetchHistory; the session is returned as soon as the
        // home admits the device.
        repeat(ATTEMPTS) {
            session.syncNow()
            if (fetchHistory() is JoinHistory.Admitted) return session
        }
        // Thrown after ATTEMPTS syncs without admission; the grant stays stored and is not rolled
        // back.
        throw JoinError.Rejected(
            "unavailable",
            "the grant is stored on this device but the home does not hold it yet; the session publishes it at its next sync",
        )
    }

    /**
     * Walks the history pages with reads signed by this device's key. It returns null when the
     * home answers the waiting code and throws on any other refusal or on a bound.
     */
    private suspend fun readHistory(): List<ByteString>? {
        val signing = keys.publicKeys().signing
        val pages = ArrayList<ByteString>()
        var offset = 0L
        var bytes = 0L
        for (page in 0 until MAX_PAGES) {
            val path = accountHistoryPagePath(offset.toULong())
            val nonce = ByteArray(32).also { SecureRandom().nextBytes(it) }
            val read = try {
                AccountHistoryRead.prepare(
                    HistoryReadSpec(
                        account,
                        seq.toULong(),
                        head,
                        signing,
                        base,
                        path,
                        nonce.copyOf(32),
                        accountFormatDate(getNow()),
                    ),
                )
            } finally {
                nonce.fill(0)
            }
            val call = read.use {
                // A device-key signature carries no authenticator data or client data, unlike the
                // passkey route.
                val signature = keys.sign(it.step().body)
                it.finish(Signature(signature, null, null))
            }
            val answer = get(path, call.authorization)
            val status = answer.status.toInt()
            // A device the home does not admit is answered with the waiting code.
            if (status == 403 && HomeRefusal.result(answer.body) == WAITING_CODE) return null
            if (status != 200) throw refused(answer)
            val verdict = try {
                accountHistoryPage(answer.body)
            } catch (reason: AccountException) {
                throw JoinError.Rejected(reason.code, reason.message ?: "")
            }
            // A page that neither ends the history nor extends it would never end the walk.
            if (verdict.more && verdict.entries.isEmpty()) {
                throw JoinError.Rejected("malformed", "a history page made no progress")
            }
            bytes = bounded(bytes, pages.size, verdict.entries, MAX_HISTORY_BYTES, MAX_ENTRIES)
            pages += verdict.entries
            offset += verdict.entries.size
            if (!verdict.more) return pages
        }
        throw JoinError.Rejected("malformed", "the history has too many pages")
    }

    /**
     * Refuses before sending when the home is not allowed. The size limit is looked up per URL and
     * checked against the body after it arrives.
     */
    @Throws(HomeTransportException.InsecureEndpoint::class, HomeTransportException.ResponseTooLarge::class)
    private suspend fun get(path: String, authorization: String?): HttpAnswer {
        val url = base + path
        if (!homeConfiguration.isAllowed) {
            throw HomeTransportException.InsecureEndpoint(homeConfiguration.endpoint)
        }
        val headers = if (authorization != null) listOf(Header("Authorization", authorization)) else emptyList()
        val answer = homeConfiguration.transport.send(
            HttpRequest(0uL, "", HttpMethod.GET, url, headers, ByteArray(0)),
        )
        val limit = HomeLimits.responseBytes(url)
        if (answer.body.size > limit) {
            throw HomeTransportException.ResponseTooLarge(limit)
        }
        return answer
    }

    /**
     * Builds Refused from the answer's status and the result code HomeRefusal reads from its body.
     */
    private fun refused(answer: HttpAnswer) = JoinError.Refused(answer.status.toInt(), HomeRefusal.result(answer.body))

    private fun getNow(): Long = configuration.now().toLong()

    /**
     * Writes the verified files and the own request to the medium in one batch, in sorted path
     * order.
     */
    private fun store(files: Map<String, ByteArray>, own: ByteArray, member: String) {
        val medium = configuration.medium
        val present = medium.listing().map { it.path }.toSet()
        val writes = ArrayList<MediumWrite>()
        // Only absent entries are written; an entry already held with other bytes is a fork.
        for ((path, bytes) in files.toSortedMap()) {
            if (path in present) {
                // An existing file with the same bytes is skipped, so repeating the store after a
                // partial run writes only what is missing.
                if (!medium.read(path).contentEquals(bytes)) {
                    throw JoinError.Rejected("refused:fork", "$path holds another entry")
                }
                continue
            }
            writes += MediumWrite(path, bytes)
        }
        // The device's own join request is stored alongside the history.
        val requestPath = OwnRequest.path(member)
        // A request already stored under this member's path is left as it is.
        if (requestPath !in present) writes += MediumWrite(requestPath, own)
        // Nothing is written when every entry is already present.
        if (writes.isNotEmpty()) medium.write(writes)
    }

    companion object {
        /**
         * Shared by the verification retries and the sync loop in approveOwnJoinWithPasskey.
         */
        const val ATTEMPTS: Int = 3
        /**
         * 262144 is 2^18 entries and 268435456 is 256 MiB, the figures named in bounded's message.
         */
        const val MAX_ENTRIES: Int = 262144
        const val MAX_HISTORY_BYTES: Long = 268435456L
        private const val MAX_PAGES: Int = 4096

        /** The refusal a home answers while this device is not admitted. */
        const val WAITING_CODE: String = "refused:revoked"

        /** Adds a page's bytes to the running total; throws past the byte or entry bounds. */
        @Throws(JoinError.Rejected::class)
        internal fun bounded(
            bytes: Long,
            entries: Int,
            page: List<ByteString>,
            maximumBytes: Long,
            maximumEntries: Int,
        ): Long {
            // For example, a running total of 100 bytes and a page of entries sized 10 and 20
            // gives 130. The entry count is checked separately against entries plus the page's
            // size.
            val grown = bytes + page.sumOf { it.bytes.size.toLong() }
            if (grown > maximumBytes || entries + page.size > maximumEntries) {
                throw JoinError.Rejected(
                    "unavailable",
                    "the history passes what a joining device holds (2^18 entries, 256 MiB)",
                )
            }
            return grown
        }

        /** A join anchored at sequence 1 with the account id as its head. */
        fun recovery(
            configuration: SessionConfiguration,
            account: String,
            home: String,
        ): ColophonJoin = ColophonJoin(configuration, account, home, 1, account)

        /** Recovers an account with a passkey alone by approving this device's own join. */
        suspend fun recoverWithPasskey(
            configuration: SessionConfiguration,
            account: String,
            home: String,
            authenticator: PasskeyAuthenticator,
            ownerKeyId: String? = null,
            sign: suspend (OwnerPasskey) -> ColophonSession,
        ): ColophonSession = recovery(configuration, account, home)
            .approveOwnJoinWithPasskey(authenticator, ownerKeyId, sign)
    }
}
