package com.jallaza.colophon.session

import com.jallaza.colophon.AccountAction
import com.jallaza.colophon.AccountCreation
import com.jallaza.colophon.AccountDenialReason
import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.AccountException
import com.jallaza.colophon.AccountIdentity
import com.jallaza.colophon.HostSource
import com.jallaza.colophon.ListedPath
import com.jallaza.colophon.SavedState
import com.jallaza.colophon.Written
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One open account engine. Its calls run one at a time; once it is locked or discarded, every
 * further call fails as locked.
 */
class ColophonEngine private constructor(private val engine: AccountEngine) {
    private val mutex = Mutex()
    private var ended = false

    /** Runs [block] on the engine, after any call already running. */
    suspend fun <T> run(block: (AccountEngine) -> T): T = mutex.withLock {
        if (ended) throw AccountException.Locked("locked", "the engine is locked")
        block(engine)
    }

    /**
     * Begins an action with [begin] and carries it through: a denial throws, PRF requests are
     * answered from [custody], the steps are signed by [custody], and the finished [Written] is
     * handed to [persist] before it is returned.
     */
    suspend fun execute(
        custody: KeyCustody,
        persist: (suspend (Written) -> Unit)? = null,
        begin: (AccountEngine) -> AccountAction,
    ): Written = run(begin).use { action ->
        run { action.denial() }?.let { denial ->
            throw AccountException.Denied("denied:${denial.reason.wire}", denial.reason, denial.reasonRaw, denial.detail)
        }
        val requests = run { action.prfRequests() }
        if (requests.isNotEmpty()) {
            val answers = custody.answer(requests)
            run { e -> answers.withRecords { e.providePrf(action, it) } }
        }
        val signatures = custody.sign(run { action.steps() })
        val written = run { it.finish(action, signatures) }
        persist?.invoke(written)
        written
    }

    /** Finishes the epoch unlock with [answers], closing their secrets. */
    suspend fun finishUnlockEpochs(answers: List<HostEpochAnswer>) {
        run { e -> answers.withEpochRecords { e.finishUnlockEpochs(it) } }
    }

    /** Finishes unlocking slot [index] with [answers], closing their secrets. */
    suspend fun finishUnlockSlot(index: ULong, answers: List<HostUnlockSecret>) {
        run { e -> answers.withUnlockRecords { e.finishUnlockSlot(index, it) } }
    }

    /** Locks the engine and frees it, once the call running now has returned. */
    suspend fun lock() {
        mutex.withLock {
            if (ended) return
            ended = true
            try {
                engine.lock()
            } finally {
                engine.close()
            }
        }
    }

    /** Frees the engine without locking it, once the call running now has returned. */
    suspend fun discard() {
        mutex.withLock {
            if (ended) return
            ended = true
            engine.close()
        }
    }

    companion object {
        /**
         * Opens the engine over [paths] of [source] as [identity] in account [accountId], from
         * [cache] when there is one, sealing its saved state under [deviceKey]. [nowMs] goes to
         * the engine as its clock.
         */
        fun open(
            source: HostSource,
            paths: List<ListedPath>,
            identity: AccountIdentity,
            accountId: String,
            libraryNamespaces: List<String>,
            cache: SavedState?,
            deviceKey: SecretBytes,
            nowMs: Long,
        ): ColophonEngine = ColophonEngine(
            deviceKey.lend { key ->
                AccountEngine.open(
                    source, paths, identity, accountId, libraryNamespaces, nowMs.toULong(),
                    cache ?: SavedState(ByteArray(0), ByteArray(0), emptyList()), key, 0L,
                )
            },
        )

        /** Opens the engine of the account [genesis] has just created, as [open] does. */
        fun openCreated(
            genesis: AccountCreation,
            source: HostSource,
            initialPaths: List<ListedPath>,
            namespaces: List<String>,
            deviceKey: SecretBytes,
            now: Long,
        ): ColophonEngine = ColophonEngine(
            deviceKey.lend { key -> genesis.openEngine(source, initialPaths, namespaces, now.toULong(), key, 0L) },
        )
    }
}

/** The error's machine-readable code. */
internal val AccountException.code: String get() = when (this) {
    is AccountException.Malformed -> code
    is AccountException.BadSignature -> code
    is AccountException.NewerFormat -> code
    is AccountException.Unavailable -> code
    is AccountException.Refused -> code
    is AccountException.Host -> code
    is AccountException.Reentered -> code
    is AccountException.Consumed -> code
    is AccountException.WrongObject -> code
    is AccountException.Bound -> code
    is AccountException.Internal -> code
    is AccountException.Denied -> code
    is AccountException.Integrity -> code
    is AccountException.Locked -> code
}

/** The wire name of the denial reason. */
internal val AccountDenialReason.wire: String get() = when (this) {
    // These strings are the wire names, in lower camel case, so editing one changes the encoded
    // value. The when has no else branch, so a new reason will not compile until it is given a
    // name.
    AccountDenialReason.NOT_GRANTED -> "notGranted"
    AccountDenialReason.REVOKED -> "revoked"
    AccountDenialReason.EXPIRED -> "expired"
    AccountDenialReason.BUDGET_SPENT -> "budgetSpent"
    AccountDenialReason.NOT_READABLE -> "notReadable"
    AccountDenialReason.UNAVAILABLE -> "unavailable"
    AccountDenialReason.UNKNOWN -> "unknown"
}
