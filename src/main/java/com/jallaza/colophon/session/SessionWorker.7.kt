package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing
import com.jallaza.colophon.PairingFailureLimiter
import com.jallaza.colophon.RuleKind
import com.jallaza.colophon.SignerNeed
import com.jallaza.colophon.accountRequestInfo
import java.io.File
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import random.RandomBytes

internal class SessionWorker(
    private var memberKeys: AsyncKeyProvider,
    private val configuration: SessionConfiguration,
    private val journalFile: File,
    initialJournal: SessionJournal,
) {
    var journal: SessionJournal = initialJournal

    /** Persist the full journal to [journalFile]. */
    internal fun saveJournal() {
        AtomicFile.write(journalFile, journal.encode())
    }

    /** The open engine, or null. */
    @Volatile
    var engine: ColophonEngine? = null
        private set(value) {
            field = value
            if (value == null) {
                memberOpened = false
            }
        }
    private var memberId: String? = null
    var accountId: String? = null

    /** Whether engine currently holds an open (unlocked) member
     *  session. Cleared whenever [engine] is set to null. */
    private var memberOpened: Boolean = false

    /** Engines whose open is still owned here; [release] removes them. */
    private val openOwners = HashSet<ColophonEngine>()


    /** Waits for the engine's lock, then drops the engine from [openOwners]. */
    internal suspend fun release(engine: ColophonEngine) {
        engine.lock()
        // HashSet is not thread-safe, so every access to openOwners holds its monitor.
        synchronized(openOwners) {
            openOwners.remove(engine)
        }
    }

    /** The own request's file path for [risk]. */
    private fun requestPath(risk: String): String = OwnRequest.path(risk)

    /** First-device setup: appoint the configured homes in one control
     *  transition, record the member key and account, then pair with and
     *  approve the own request. The engine is released afterwards. */
    private suspend fun setUpFirstDevice(engine: ColophonEngine, accountId: String, source: String, custody: KeyCustody) {
        try {
            val appointments = ArrayList<Any>()
            for (spec in configuration.homes) {
                // Homes without a request are skipped and contribute no appointment.
                val request = spec.request ?: continue
                val bytes = request(accountId)
                val info = accountRequestInfo(bytes)
                val requestB64 = Base64.getEncoder().encodeToString(bytes)
                appointments.add(
                    mapOf("request" to requestB64, "terms" to Json.parse(info.termsJson)),
                )
            }
            // With no home carrying a request, no control transition runs and the journal is not
            // saved here.
            if (appointments.isNotEmpty()) {
                val homesCmd = mapOf(
                    "appoint" to appointments,
                )
                val homesJson = Json.write(mapOf("homes" to homesCmd))
                val controlSigners = signers(engine, source, SignerNeed.CONTROL)
                engine.execute(custody, persistOn(engine)) {
                    it.beginTransition(homesJson, controlSigners, RuleKind.CONTROL, ByteArray(0))
                }
                withContext(Dispatchers.IO) {
                    // Saved only after the control transition succeeds; the blocking file write is
                    // moved to the IO dispatcher.
                    saveJournal()
                }
            }
            val device = KeyCustody.keyId(memberKeys)
            memberId = device
            // Qualified because the accountId parameter shadows this property.
            this@SessionWorker.accountId = accountId
            val requestBytes = ownRequestBytes()
            // Advance the engine to the current time before pairing.
            val nowMs = getNowMs()
            engine.run { it.advance(nowMs) }
            // The same nowMs given to advance is used here, so the pairing and the engine agree on
            // the current time.
            val pairing = AccountPairing.scanRequest(accountId, requestBytes, PairingFailureLimiter.fresh(), nowMs)
            val termsJson = terms(configuration.namespaces, configuration.access, null, null, configuration.services)
            val memberSigners = signers(engine, source, SignerNeed.MEMBER)
            engine.execute(custody, persistOn(engine)) { e ->
                // Fresh random 32-byte value, wiped once the approval is built.
                val nonce = ByteArray(32)
                RandomBytes.fill(nonce)
                try {
                    e.beginApprove(requestBytes, termsJson, memberSigners, pairing, nonce)
                } finally {
                    // Wiped in finally so the nonce is cleared even when beginApprove throws.
                    nonce.fill(0)
                }
            }
        } finally {
            // Runs on success and on any throw, so the engine always leaves openOwners even if
            // setup fails partway.
            release(engine)
        }
    }
}
