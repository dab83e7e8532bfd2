package com.jallaza.colophon

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * One account's settlement machine.
 *
 * Errors: every method throws [AccountException].
 */
interface AccountEngineInterface {
    /** Read one blob of a namespace, addressed by its digest. */
    @Throws(AccountException::class)
    fun readBlob(namespace: String, `digest`: String): ByteArray

    @Throws(AccountException::class)
    fun receiptedBy(`object`: String): List<String>

    /** The records due for writing. */
    @Throws(AccountException::class)
    fun recordDue(): List<Written>

    /** The per-path current judgment. */
    @Throws(AccountException::class)
    fun recordVerdict(path: String): RecordVerdict?

    /** Inventory refresh over the given listing. */
    @Throws(AccountException::class)
    fun refresh(listing: List<ListedPath>): Changes

    /** Persist a state snapshot. */
    @Throws(AccountException::class)
    fun save(nonceSeed: ByteArray): SavedState

    /** Set the namespaces the engine may read. */
    @Throws(AccountException::class)
    fun setReadScope(namespaces: List<String>): Changes

    @Throws(AccountException::class)
    fun slots(): List<SlotInfo>

    @Throws(AccountException::class)
    fun sourceFaults(): List<SourceFault>

    @Throws(AccountException::class)
    fun staleLive(): List<StaleLive>

    /** Counters for the engine. */
    @Throws(AccountException::class)
    fun stats(): EngineStats

    @Throws(AccountException::class)
    fun rejudged(): List<String>

    @Throws(AccountException::class)
    fun removalFollowUp(): List<RemovalFollowUp>

    @Throws(AccountException::class)
    fun requiredBlobFetches(namespace: String): List<String>

    @Throws(AccountException::class)
    fun `revision`(namespace: String): ULong

    @Throws(AccountException::class)
    fun `revisions`(): List<NamespaceRevision>

}

/**
 * Owns one native handle for an account. Release it with close or destroy. Calls made after that
 * throw IllegalStateException. Calls already running finish before the handle is cleaned.
 */
open class AccountEngine: Disposable, AutoCloseable, AccountEngineInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     * This constructor can be used to instantiate a fake object. Only used for tests. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    // The cleanable registered here is what callWithHandle and destroy invoke once the count
    // reaches 0.
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Only used for tests. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = kotlinx.atomicfu.atomic(false)
    // Starts at 1, the count held by the object itself, which only destroy releases. Each call in
    // flight adds one, and whoever brings it to 0 runs the cleanup. So the handle is freed only
    // after destroy has run and the last running call has returned.
    private val callCounter = AtomicLong(1L)

    private val lock = ReentrantLock()

    // Holds the ReentrantLock named lock, not the object monitor that @Synchronized on destroy
    // takes.
    private fun <T> synchronized(block: () -> T): T {
        lock.withLock {
            return block()
        }
    }

    private inline fun <T> callWithHandle(block: (handle: Long) -> T): T {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = callCounter.get()
            // A count of 0 means destroy has run and no call was left, so the handle is already
            // cleaned and must not be used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stopping at Long.MAX_VALUE keeps c + 1 from wrapping to a negative number, which
            // would defeat the zero check.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The handle is cloned only after the count is raised, so cleanup cannot run while
            // this call holds it.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement matches the increment above.
            if (callCounter.decrementAndGet() == 0L) {
                // If destroy ran during this call, this decrement is the last one, so the
                // finishing call does the cleanup instead of destroy.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun destroy() {
        // The flag makes destroy idempotent. A second destroy must not decrement again, or it
        // would consume a count owned by a call in flight and free the handle under it.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override fun close() {
        // Runs destroy under lock, so closing through use {} is serialised with any other holder
        // of lock.
        synchronized(this::destroy)
    }

    override fun `readBlob`(`namespace`: String, `digest`: String): ByteArray
    {
            // Each method follows this pattern. callWithHandle keeps the handle alive for the
            // native call. An error reported through _status is raised as AccountException before
            // any result is lifted.
            return FfiConverterByteArray.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_read_blob(
        it, FfiConverterString.lower(`namespace`),FfiConverterString.lower(`digest`),_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `receiptedBy`(`object`: String): List<String>
    {
            return FfiConverterSequenceString.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_receipted_by(
        it, FfiConverterString.lower(`object`),_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `recordDue`(): List<Written>
    {
            return FfiConverterSequenceTypeWritten.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_record_due(
        it,_status)
}
    })
    }
    

    

    

    // Null when the native side returns no verdict for this path.
    @Throws(AccountException::class)override fun `recordVerdict`(`path`: String): RecordVerdict?
    {
            return FfiConverterOptionalTypeRecordVerdict.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_record_verdict(
        it, FfiConverterString.lower(`path`),_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `refresh`(`listing`: List<ListedPath>): Changes
    {
            return FfiConverterTypeChanges.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_refresh(
        it, FfiConverterSequenceTypeListedPath.lower(`listing`),_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `rejudged`(): List<String>
    {
            return FfiConverterSequenceString.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_rejudged(
        it,_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `removalFollowUp`(): List<RemovalFollowUp>
    {
            return FfiConverterSequenceTypeRemovalFollowUp.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_removal_follow_up(
        it,_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `requiredBlobFetches`(`namespace`: String): List<String>
    {
            return FfiConverterSequenceString.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_required_blob_fetches(
        it, FfiConverterString.lower(`namespace`),_status)
}
    })
    }
    

    

    

    // Unsigned 64-bit result, so values above Long.MAX_VALUE come back intact as ULong.
    @Throws(AccountException::class)override fun `revision`(`namespace`: String): ULong
    {
            return FfiConverterULong.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_revision(
        it, FfiConverterString.lower(`namespace`),_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `revisions`(): List<NamespaceRevision>
    {
            return FfiConverterSequenceTypeNamespaceRevision.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_revisions(
        it,_status)
}
    })
    }
    

    

    

    // The seed bytes are lowered into the call's arguments before the native side runs.
    @Throws(AccountException::class)override fun `save`(`nonceSeed`: ByteArray): SavedState
    {
            return FfiConverterTypeSavedState.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_save(
        it, FfiConverterByteArray.lower(`nonceSeed`),_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `setReadScope`(`namespaces`: List<String>): Changes
    {
            return FfiConverterTypeChanges.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_set_read_scope(
        it, FfiConverterSequenceString.lower(`namespaces`),_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `slots`(): List<SlotInfo>
    {
            return FfiConverterSequenceTypeSlotInfo.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_slots(
        it,_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `sourceFaults`(): List<SourceFault>
    {
            return FfiConverterSequenceTypeSourceFault.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_source_faults(
        it,_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `staleLive`(): List<StaleLive>
    {
            return FfiConverterSequenceTypeStaleLive.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_stale_live(
        it,_status)
}
    })
    }
    

    

    

    @Throws(AccountException::class)override fun `stats`(): EngineStats
    {
            return FfiConverterTypeEngineStats.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_stats(
        it,_status)
}
    })
    }

}
