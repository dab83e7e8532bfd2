package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class NativeCheckpointPreparation : Disposable, AutoCloseable, NativeCheckpointPreparationInterface {

    /**
     * Runs the native constructor first and throws if the status reports an error, so a failed
     * construction never gets a handle or a cleanable.
     */
    constructor(libraryId: kotlin.String, member: PublicKeys, entropy: kotlin.ByteArray) :
        this(
        UniffiWithHandle,
        kotlin.run {
    val status = UniffiRustCallStatus()
    val newHandle = UniffiLib.uniffi_colophon_ffi_fn_constructor_nativecheckpointpreparation_new(
        FfiConverterString.lower(libraryId),FfiConverterTypePublicKeys.lower(member),FfiConverterByteArray.lower(entropy),status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, status)
    newHandle
}
)

    /**
     * @suppress
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registers the free action for this handle. destroy() or the last finishing
        // callWithHandle runs it through clean().
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * Creates an object with no connected Rust object; any attempt to actually use it will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle makes uniffiCloneHandle throw, and UniffiCleanAction skips it, so nothing
        // native is ever freed.
        this.handle = 0L
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's reference, and each running call adds one. Whoever brings it to
     * 0 frees the handle. For example, destroy during one call goes 2 to 1, and the call's end
     * goes 1 to 0 and cleans.
     */
    private val callCounter = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        // Every call works on its own cloned handle, so a NoHandle object fails here rather than
        // in native code.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_colophon_ffi_fn_clone_nativecheckpointpreparation(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    /**
     * The compare-and-set makes repeat calls no-ops, so the owner's count of 1 is dropped only
     * once.
     */
    public override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Repeated close() calls are harmless because destroy() ignores every call after the first.
     */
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
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE rather than wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Passes the clone, never the stored handle, to the block.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    public override fun signingBody(): kotlin.ByteArray {
        return FfiConverterByteArray.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.uniffi_colophon_ffi_fn_method_nativecheckpointpreparation_signing_body(it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    _result
})
    }

    /**
     * A native error reported in the status is thrown as BindingException before any result is
     * lifted.
     */
    @Throws(BindingException::class)override fun finish(signature: kotlin.ByteArray): NativeCheckpointKey {
        return FfiConverterTypeNativeCheckpointKey.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val _result = UniffiLib.uniffi_colophon_ffi_fn_method_nativecheckpointpreparation_finish(it,
        FfiConverterByteArray.lower(signature),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    _result
})
    }

    // Frees the Rust object once the handle is no longer in use.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Zero marks an object with no native side, so there is nothing to free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_nativecheckpointpreparation(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object {

    }
}
