package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * An in-progress account move, started with [Companion.beginUpgrade] and
 * completed with [finish] once the signatures for its [steps] are available.
 */
@Suppress("NAME_SHADOWING")
open class AccountMove: Disposable, AutoCloseable, AccountMoveInterface 
{

    constructor(withHandle: UniffiWithHandle, pointer: Long) {
        this.handle = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    internal fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // Each call gets a fresh handle from uniffiCloneHandle rather than `handle` itself. On
            // a NoHandle object this throws InternalException even though the counter check
            // passed.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran while this call was in flight, the last call to finish frees the
                // Rust object here instead.
                cleanable?.clean()
            }
        }
    }

    // A nested class rather than a closure, so the cleanable's action
    // does not capture `this`.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // NoHandle objects have no cleanable, so this only guards against freeing a zero
            // handle.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_accountmove(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // destroy is already idempotent through wasDestroyed. close lets the object be used with `use
    // {}`.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, which destroy releases. Every call adds one
    // while it runs. Once the count reaches 0, the Rust object is freed and every later call
    // throws.
    private val callCounter = AtomicLong(1)

    // This is true as soon as destroy runs, even while calls already in progress still keep the
    // Rust object alive.
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // Returns a new handle to the same Rust object.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_colophon_ffi_fn_clone_accountmove(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    companion object {
        
    fun `beginUpgrade`(`history`: LegacyHistory, `params`: UpgradeParams, `spent`: Long) : AccountMove {
            val _status = UniffiRustCallStatus()
            // A failure reported by Rust is raised as AccountException and no AccountMove is
            // created.
            val created = UniffiLib.uniffi_colophon_ffi_fn_constructor_accountmove_begin_upgrade(FfiConverterTypeLegacyHistory.lower(`history`),FfiConverterTypeUpgradeParams.lower(`params`),FfiConverterLong.lower(`spent`),_status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, _status)
            return FfiConverterTypeAccountMove.lift(created)
        }
    

    }

    override fun `steps`(): List<AccountSigningStep> {
            return FfiConverterSequenceTypeAccountSigningStep.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountmove_steps(it, _status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, _status)
    value
    })
    }
    
    override fun `kind`(): MoveKind {
            return FfiConverterTypeMoveKind.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountmove_kind(it, _status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, _status)
    value
    })
    }
    
    override fun `finish`(`signatures`: List<Signature>): MoveResult {
            return FfiConverterTypeMoveResult.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountmove_finish(it, FfiConverterSequenceTypeSignature.lower(`signatures`),_status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, _status)
    value
    })
    }
    
}
