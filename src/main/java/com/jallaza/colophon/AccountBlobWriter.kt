/*
 * Wraps a native blob writer behind a Long handle: push sends plaintext bytes and returns a
 * BlobChunk, and finish returns a String. Lifetime works as in the account-action wrapper. A call
 * counter starting at 1 keeps the handle alive while calls run, callWithHandle refuses new calls
 * once the counter reaches zero, and the last decrement after destroy or close frees the native
 * handle through the registered cleanup.
 */
package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class AccountBlobWriter : Disposable, AutoCloseable, AccountBlobWriterInterface {
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)

    /**
     * Starts at 1 for the object's own reference, and each running call adds one.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    public constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    public constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    public val handle: Long

    public val cleanable: UniffiCleaner.Cleanable?

    public override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // Only the first destroy gets past the compareAndSet above, so repeated close calls
            // cannot drop the counter twice.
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

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping past Long.MAX_VALUE into a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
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
            // Releases a non-zero handle; failures surface through uniffiCheckCallStatus with the
            // untyped handler.
            UniffiLib.uniffi_colophon_ffi_fn_free_accountblobwriter(this.handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    override fun `finish`(): `String` =
        FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountblobwriter_finish(
                    it, status)
                // A failure status is checked inside callWithHandle, so the string converter only
                // sees a successful result.
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    override fun `push`(`plaintext`: kotlin.ByteArray): BlobChunk =
        FfiConverterTypeBlobChunk.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountblobwriter_push(
                    it, FfiConverterByteArray.lower(`plaintext`), status)
                uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                value
            }
        )

    public fun uniffiCloneHandle(): Long {
        // Rejects the zero handle of NoHandle objects, which have no native object to clone.
        if (this.handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_colophon_ffi_fn_clone_accountblobwriter(this.handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    public companion object
}
