/*
 * Wraps a native pairing object, held as a Long handle, and exposes its operations through
 * UniffiLib calls. Each instance method goes through callWithHandle, which raises a reference
 * count, passes a handle from uniffiCloneHandle to the native function, and then drops the count
 * again. Arguments are lowered and results lifted by the FfiConverter objects, and native errors
 * surface as AccountException through uniffiRustCallWithError. callCounter is shared by destroy
 * and every call: it starts at 1, and whichever path brings it to 0 runs the registered clean
 * action that frees the native object. The companion functions build new instances from native
 * constructors, and the caller owns each returned object and should close it.
 */
package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Implements both Disposable and AutoCloseable so it can be released by destroy() or with a
 * use/try-with-resources block, and both routes reach the same destroy logic.
 */
public open class AccountPairing: Disposable, AutoCloseable, AccountPairingInterface
{

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The registered action captures only the handle value, not this, so the registration by
        // itself does not keep the wrapper reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks a fake object: uniffiCloneHandle rejects it and UniffiCleanAction
        // returns early, so no native call is ever made with it.
        this.handle = 0L
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // The count is 1 for the wrapper's own ownership plus 1 per call in flight. Reaching 0 is the
    // only point where the native object gets freed.
    private val callCounter = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // If one call is running, the count is 2; destroy drops it to 1 without cleaning, and that
    // call's finally block later drops it to 0 and frees the object.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // cleanable is null only for NoHandle objects, so nothing is freed for them.
                cleanable?.clean()
            }
        }
    }

    // A second close() is harmless because destroy() ignores every call after the first through
    // its compareAndSet.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The count is re-read on each retry, because another thread may have changed it
            // between the read and the compareAndSet.
            val c = this.callCounter.get()
            // Zero means the object has already been freed. Incrementing from zero would hand out
            // a dangling handle, so the call is refused instead.
            if (c == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            // This guard keeps c + 1 from wrapping around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("$this call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // On a NoHandle object, uniffiCloneHandle throws here after the increment, and the
            // finally block still restores the count (1 to 2, then back to 1), so nothing is
            // cleaned.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // The count reaches 0 here only if destroy ran while this call was in flight, so
                // the last call out performs the free.
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A zero handle comes from the NoHandle constructor and has no native object to free.
            if (handle == 0.toLong()) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_accountpairing(handle, status)
            // Any failure status from the free call goes to the null error handler, not to
            // AccountException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun uniffiCloneHandle(): Long {
        // This check is where any method called on a fake object fails.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        // The status is checked after the clone call returns and before the new handle is
        // returned.
        return UniffiLib.uniffi_colophon_ffi_fn_clone_accountpairing(handle, status).also {
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
    }

    

    
    // An expression body: the result of callWithHandle is the function's result, and a native
    // error is thrown as AccountException.
    @Throws(AccountException::class)
    
    override fun `abandon`(`nowUnix`: kotlin.Long) = 
        callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_abandon(
        it,FfiConverterLong.lower(`nowUnix`),status,)
}
    }
        
    
        
    @Throws(AccountException::class)
    override fun `commitment`(): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_commitment(
        it,status,)
}
    })
    }
        
    
        
    @Throws(AccountException::class)
    override fun `qrPayload`(): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_qr_payload(
        it,status,)
}
    })
    }
        
    
        
    @Throws(AccountException::class)
    override fun `receiveNonce`(`na`: kotlin.ByteArray): PairingReveal? {
            // The lifted result is null when the native side returns no PairingReveal for this
            // nonce.
            return FfiConverterOptionalTypePairingReveal.lift(
    callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_receive_nonce(
        it,FfiConverterByteArray.lower(`na`),status,)
}
    })
    }
        
    
        
    // Arguments are lowered in declaration order, with status last, to match the native function's
    // parameter order.
    @Throws(AccountException::class)
    override fun `receiveReveal`(`e`: kotlin.ByteArray, `nb`: kotlin.ByteArray, `limiter`: PairingFailureLimiter, `nowUnix`: kotlin.Long): kotlin.String {
            return FfiConverterString.lift(
    callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_receive_reveal(
        it,FfiConverterByteArray.lower(`e`),FfiConverterByteArray.lower(`nb`),FfiConverterTypePairingFailureLimiter.lower(`limiter`),FfiConverterLong.lower(`nowUnix`),status,)
}
    })
    }
        
    
        
    // Takes the same limiter and timestamp arguments as receiveReveal and returns the call's
    // result directly.
    @Throws(AccountException::class)
    override fun `reject`(`limiter`: PairingFailureLimiter, `nowUnix`: kotlin.Long) = 
        callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_reject(
        it,FfiConverterTypePairingFailureLimiter.lower(`limiter`),FfiConverterLong.lower(`nowUnix`),status,)
}
    }
        
    
        
    @Throws(AccountException::class)
    override fun `sendNonce`(`na`: kotlin.ByteArray): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_send_nonce(
        it,FfiConverterByteArray.lower(`na`),status,)
}
    })
    }
        
    
        
    // Reads the current pairing stage, lifted into a PairingStage value.
    @Throws(AccountException::class)
    override fun `stage`(): PairingStage {
            return FfiConverterTypePairingStage.lift(
    callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_stage(
        it,status,)
}
    })
    }
        
    
        
    // Takes no arguments beyond the handle; any native error is thrown as AccountException.
    @Throws(AccountException::class)
    override fun `confirm`() = 
        callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_confirm(
        it,status,)
}
    }
        
    
        
    // The native result is lifted into a Kotlin String.
    @Throws(AccountException::class)
    override fun `digits`(): kotlin.String {
            return FfiConverterString.lift(
    callWithHandle {
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountpairing_digits(
        it,status,)
}
    })
    }
        
    

    
    companion object {
        
    /**
     * The companion functions call native constructors directly, without callWithHandle, because
     * no existing handle is involved; each lifted result is a new AccountPairing.
     */
    @Throws(AccountException::class)

    fun `existingReceiveCommitment`(`account`: kotlin.String, `commitment`: kotlin.ByteArray, `limiter`: PairingFailureLimiter, `nowUnix`: kotlin.Long): AccountPairing {
            return FfiConverterTypeAccountPairing.lift(
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_constructor_accountpairing_existing_receive_commitment(
        FfiConverterString.lower(`account`),FfiConverterByteArray.lower(`commitment`),FfiConverterTypePairingFailureLimiter.lower(`limiter`),FfiConverterLong.lower(`nowUnix`),status,)
})
    }
    
        
    @Throws(AccountException::class)

    fun `scanRequest`(`account`: kotlin.String, `request`: kotlin.ByteArray, `limiter`: PairingFailureLimiter, `nowUnix`: kotlin.Long): AccountPairing {
            return FfiConverterTypeAccountPairing.lift(
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_constructor_accountpairing_scan_request(
        FfiConverterString.lower(`account`),FfiConverterByteArray.lower(`request`),FfiConverterTypePairingFailureLimiter.lower(`limiter`),FfiConverterLong.lower(`nowUnix`),status,)
})
    }
    
        
    /**
     * Takes the same arguments as existingReceiveCommitment, but with a QR payload in place of a
     * commitment.
     */
    @Throws(AccountException::class)

    fun `existingScanQr`(`account`: kotlin.String, `payload`: kotlin.ByteArray, `limiter`: PairingFailureLimiter, `nowUnix`: kotlin.Long): AccountPairing {
            return FfiConverterTypeAccountPairing.lift(
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_constructor_accountpairing_existing_scan_qr(
        FfiConverterString.lower(`account`),FfiConverterByteArray.lower(`payload`),FfiConverterTypePairingFailureLimiter.lower(`limiter`),FfiConverterLong.lower(`nowUnix`),status,)
})
    }
    
        
    /**
     * Unlike the three functions above, join and joinQr take no limiter or timestamp.
     */
    @Throws(AccountException::class)

    fun `join`(`account`: kotlin.String, `e`: kotlin.ByteArray, `nb`: kotlin.ByteArray): AccountPairing {
            return FfiConverterTypeAccountPairing.lift(
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_constructor_accountpairing_join(
        FfiConverterString.lower(`account`),FfiConverterByteArray.lower(`e`),FfiConverterByteArray.lower(`nb`),status,)
})
    }
    
        
    /**
     * Same arguments as join; the only difference is the native constructor it calls.
     */
    @Throws(AccountException::class)

    fun `joinQr`(`account`: kotlin.String, `e`: kotlin.ByteArray, `nb`: kotlin.ByteArray): AccountPairing {
            return FfiConverterTypeAccountPairing.lift(
    uniffiRustCallWithError(AccountException) { status ->
    UniffiLib.uniffi_colophon_ffi_fn_constructor_accountpairing_join_qr(
        FfiConverterString.lower(`account`),FfiConverterByteArray.lower(`e`),FfiConverterByteArray.lower(`nb`),status,)
})
    }
    
        

    
    }
    
}
