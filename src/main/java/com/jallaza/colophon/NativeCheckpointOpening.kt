package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A checkpoint opening that has not yet received a fresh account decision.
 */
open class NativeCheckpointOpening :
    Disposable,
    AutoCloseable,
    NativeCheckpointOpeningInterface
{
    /**
     * Opens `checkpoint` of library `libraryId` for the member with the public keys `member`.
     */
    constructor(checkpoint: ByteArray, libraryId: String, member: PublicKeys) :
        this(
            UniffiWithHandle,
            uniffiRustCallWithError(BindingException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_constructor_nativecheckpointopening_new(
                    FfiConverterByteArray.lower(checkpoint), FfiConverterString.lower(libraryId), FfiConverterTypePublicKeys.lower(member), _status)
            }
        )

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any attempt to actually use an
     * object constructed this way will fail as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    private val callCounter = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("$this call counter would overflow")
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

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_nativecheckpointopening(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_colophon_ffi_fn_clone_nativecheckpointopening(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    override fun `agreementPeer`(): ByteArray {
        return FfiConverterByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativecheckpointopening_agreement_peer(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `finish`(accountDecision: ByteArray): NativeCheckpointKey {
        return FfiConverterTypeNativeCheckpointKey.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativecheckpointopening_finish(
                it, FfiConverterByteArray.lower(accountDecision), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
}
