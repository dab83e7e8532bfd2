/*
 * Wraps a native object handle and reads its generation, state path and signing step. Every method
 * runs through callWithHandle, which clones the handle for one FFI call, checks the returned
 * status with AccountException.ErrorHandler and lifts the result. A shared call counter starts at
 * 1 for the owner. Each call adds one and removes one, and destroy or close removes the owner's
 * one. Whichever decrement reaches zero calls clean, which runs UniffiCleanAction to free the
 * handle. Once the counter is 0, calls throw IllegalStateException.
 */
package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class AccountLiveWrite: Disposable, AutoCloseable, AccountLiveWriteInterface
{

    // Registers UniffiCleanAction for this handle, so cleanable.clean() frees it.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Placeholder with handle 0 and no cleanable: UniffiCleanAction skips 0, and uniffiCloneHandle
    // throws.
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // 1 is the owner's count released by destroy, and 0 means the handle has been cleaned.
    private val callCounter: AtomicLong = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // Example: the counter is 1, a call raises it to 2, and destroy drops it to 1 during the call;
    // the call's finally then reaches 0 and cleans.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops at Long.MAX_VALUE so that c + 1 cannot wrap to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // The status is checked before the raw result reaches FfiConverterULong.
    override fun `generation`(): ULong {
        return FfiConverterULong.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountlivewrite_generation(
                    it, status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                result
            }
        )
    }
    
    override fun `statePath`(): String
        {
            return FfiConverterString.lift(
                callWithHandle {
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountlivewrite_state_path(
                        it, status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                }
            )
        }
        
    
    // Same pattern; FfiConverterTypeAccountSigningStep turns the raw result into an
    // AccountSigningStep.
    override fun `step`(): AccountSigningStep {
        return FfiConverterTypeAccountSigningStep.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountlivewrite_step(
                    it, status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                result
            }
        )
    }
    
    // Called once for each method call; throws InternalException on a NoHandle placeholder instead
    // of cloning handle 0.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_colophon_ffi_fn_clone_accountlivewrite(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return result
    }

    companion object

    // Captures only the handle value, so the action never references the wrapper whose handle it
    // frees.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_accountlivewrite(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
    
}
