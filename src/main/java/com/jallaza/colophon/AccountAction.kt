/*
 * Wraps a native account-action object, held as a Long handle, and exposes its account, denial,
 * info, kind, PRF requests and steps through native calls. Each public method runs inside
 * callWithHandle, which raises a shared call counter, hands a freshly cloned handle to the native
 * function and checks the returned status. The raw value is then lifted into a Kotlin type. The
 * counter starts at 1 for the object's own reference, and destroy or close drops that reference.
 * Whichever decrement reaches zero runs the registered cleanup that frees the native handle.
 */
package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class AccountAction : Disposable, AutoCloseable, AccountActionInterface {
    /**
     * Lets destroy release the counter's initial reference only once, even if destroy and close
     * are both called.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)

    /**
     * Holds the object's own reference plus one per call in progress; zero means the handle is
     * freed or being freed, so no new call may start.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    public constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registers a cleanup action so the native handle is also freed if this object becomes
        // unreachable without destroy being called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    public constructor(noHandle: NoHandle) {
        // A zero handle marks an object with nothing to free: UniffiCleanAction skips it and
        // uniffiCloneHandle refuses it.
        this.handle = 0L
        this.cleanable = null
    }

    public val handle: Long

    public val cleanable: UniffiCleaner.Cleanable?

    public override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // Example: with one call in flight the counter is 2, so destroy leaves 1, and the
            // finishing call takes it to 0 and cleans up.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    public val uniffiIsDestroyed: Boolean get() = this.wasDestroyed.get()

    /**
     * The block's result is returned unchanged; callers lift it into Kotlin types only after the
     * counter has been decremented.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a clone from the native side rather than this.handle; on a NoHandle
            // object the clone throws before block runs, and the finally still undoes the
            // increment.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrements the call counter.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    internal class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (this.handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_accountaction(this.handle, status)
            // Failures while freeing are checked with the handler that has no typed error, unlike
            // the public methods, which use AccountException.ErrorHandler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    override fun `account`(): `String` =
        FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountaction_account(
                    it, status)
                // A failure status becomes an exception here, so the converter only ever sees a
                // successful result.
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    /**
     * The optional converter lifts the result to a nullable AccountDenial, so a null return is a
     * normal outcome, not an error.
     */
    override fun `denial`(): AccountDenial? =
        FfiConverterOptionalTypeAccountDenial.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountaction_denial(
                    it, status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    override fun `info`(): ActionInfo? =
        FfiConverterOptionalTypeActionInfo.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountaction_info(
                    it, status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    override fun `kind`(): ActionKind =
        FfiConverterTypeActionKind.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountaction_kind(
                    it, status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    override fun `prfRequests`(): List<PrfRequest> =
        FfiConverterSequenceTypePrfRequest.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountaction_prf_requests(
                    it, status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    override fun `steps`(): List<AccountSigningStep> =
        FfiConverterSequenceTypeAccountSigningStep.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountaction_steps(
                    it, status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    /**
     * Each call asks the native side for a new handle to the same object, and callWithHandle
     * passes that handle to the native method.
     */
    public fun uniffiCloneHandle(): Long {
        if (this.handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_colophon_ffi_fn_clone_accountaction(this.handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    public companion object
}
