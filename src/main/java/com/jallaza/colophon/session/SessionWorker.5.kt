package com.jallaza.colophon.session

import com.jallaza.colophon.AccountException
import com.jallaza.colophon.AccountIdentity
import com.jallaza.colophon.AccountIdentityKind
import com.jallaza.colophon.AccountMember
import com.jallaza.colophon.StandingKind
import com.jallaza.colophon.Written
import com.jallaza.colophon.accountRequestInfo
import java.util.Base64
import java.util.concurrent.CancellationException

internal class SessionWorker(
    private val configuration: SessionConfiguration,
    private var memberKeys: AsyncKeyProvider,
    private val cache: SavedStateCache,
) {

    /** Key id of this device's member key, set once the engine has been opened with it. */
    private var memberId: String? = null

    /** Custody over the member keys the engine was opened with. */
    @Volatile internal var memberCustody: KeyCustody? = null
    internal lateinit var journal: SessionJournal
    @Volatile internal var engine: ColophonEngine? = null
    internal var accountId: String? = null
    /** Whether the session was locked; an engine that finishes opening while this is set is locked at once. */
    private var locked: Boolean = false

    /**
     * Order is this device's member key, then the owner, then the recovery keys; a missing or
     * unreadable key is left out, so the list can be empty.
     */
    private suspend fun localKeyIds(): List<String> = buildList {
        memberId?.let { add(it) }
        ownerId()?.let { add(it) }
        configuration.recoveryKeys?.let {
            try {
                add(KeyCustody.keyId(it))
            } catch (error: CancellationException) {
                // Rethrown so the broad catch below does not swallow coroutine cancellation.
                throw error
            } catch (error: Exception) {
                // An unreadable recovery key is not a local key we can carry.
            }
        }
    }

    /** Key id of the owner controller, or null when it can't be read. */
    private suspend fun ownerId(): String? =
        try {
            KeyCustody.keyId(configuration.ownerController)
        } catch (error: CancellationException) {
            // Cancellation has to propagate; the generic catch below would otherwise turn it into
            // a null owner id.
            throw error
        } catch (error: Exception) {
            null
        }

    /** Custody over the owner controller and, when configured, the recovery keys. */
    internal suspend fun ownerCustody(): KeyCustody =
        KeyCustody.of(
            listOfNotNull(
                SessionKeys(configuration.ownerController),
                configuration.recoveryKeys?.let { SessionKeys(it) },
            )
        )

    /** Opens the account's engine under this device's member key, then records the account and tries to unlock. */
    @Throws(AccountException.Locked::class)
    private suspend fun openEngine(entries: List<MediumEntry>) {

        // A journaled account is reused; discovery runs only when none has been recorded yet.
        val accountId = journal.account ?: discoverAccount(entries)
        val memberId = KeyCustody.keyId(memberKeys)
        // Set before the engine opens, so it stays set even when the open below fails.
        this.memberId = memberId
        memberCustody = KeyCustody.of(listOf(memberKeys))
        val savedCache = cache.load(accountId)
        // The device key is closed by `use` once opening returns or throws.
        val engine = configuration.deviceSecrets.key(accountId).use { deviceKey ->
            ColophonEngine.open(
                source = MediumSource(storage()),
                paths = listed(entries),
                identity = AccountIdentity(AccountIdentityKind.MEMBER, memberId),
                accountId = accountId,
                libraryNamespaces = configuration.libraryNamespaces,
                cache = savedCache,
                deviceKey = deviceKey,
                nowMs = getNowMs(),
            )
        }
        // A lock that arrived while the engine was opening found no engine to lock,
        // so the new engine is locked here and the open fails.
        if (locked) {
            engine.lock()
            throw AccountException.Locked("locked", "the session was locked while it opened")
        }
        setEngine(engine)
        this@SessionWorker.accountId = accountId

        // An engine that does not stand as a member loads its changes.
        if (engine.run { it.me() }.kind != StandingKind.MEMBER) {
            engine.run { it.load() }
        }
        // Recorded only once, so later opens take the account from the journal instead of
        // discovering it again.
        if (journal.account == null) {
            journal.account = accountId
            saveJournal()
        }
        unlockIfPossible()
    }

    /** The change held in a stored transition, or null when it can't be read. */
    internal fun pendingChange(id: String): Map<*, *>? =
        try {
            val record = Json.obj(String(storage().read("transitions/$id.json"), Charsets.UTF_8))
            // A missing or non-string body fails the cast, which the catch below turns into null.
            val body = Json.obj(String(Base64.getDecoder().decode(record?.get("body") as String), Charsets.UTF_8))
            body?.get("change") as? Map<*, *>
        } catch (error: CancellationException) {
            // Cancellation still propagates; only read or parse failures give null.
            throw error
        } catch (error: Exception) {
            null
        }

    /** Stored access requests from devices that are neither members already nor this device; unreadable ones are skipped. */
    private fun pendingRequests(members: List<AccountMember>): List<AccessRequest> {
        val memberIds = members.map { it.id }.toSet()
        val requests = ArrayList<AccessRequest>()
        for (entry in storage().listing()) {
            if (entry.path.startsWith("requests/")) {
                val info = try {
                    accountRequestInfo(storage().read(entry.path))
                } catch (error: Exception) {
                    continue
                }
                // While no member id is set, only existing members are filtered out.
                if (!memberIds.contains(info.member) && info.member != memberId) {
                    requests.add(accessRequest(info))
                }
            }
        }
        return requests
    }

    /** A handler that persists each write of the given engine. */
    internal fun persistOn(on: ColophonEngine): suspend (Written) -> Unit = { written ->
        persist(written, on)
    }

    /** Persist the saved state the engine holds, under the account. */
    private suspend fun persistSaved(engine: ColophonEngine, accountId: String) {
        engine.run { it.flush() }
        val saved = engine.run { it.savedState() }
        cache.save(accountId, saved)
    }

    /** This member's own request; the session must know its account and member first. */
    private suspend fun ownRequestBytes(): ByteArray {
        val accountId = accountId ?: throw SessionError.NotReady()
        // Only checked for presence; the request is made from the member keys themselves.
        memberId ?: throw SessionError.NotReady()
        return OwnRequest.make(configuration, memberKeys, accountId, getNowMs())
    }

}
