package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicLong

open class AccountEngine: Disposable, AutoCloseable, AccountEngineInterface
{

    // Starts at 1 for the object's own reference, so while calls are in flight the count stays
    // above zero until that reference and every call have been released.
    private val callCounter: AtomicLong = AtomicLong(1)

    private val cleanable: UniffiCleaner.Cleanable?

    @Synchronized
    override fun close() {
        // Synchronized, so two threads closing at once run destroy one after the other.
        this.destroy()
    }

    // Methods

        @Throws(AccountException::class)override fun `beginSwiftMigration`(`copy`: SwiftCopyResult, `members`: List<MigratedMemberInput>, `validFromMs`: kotlin.Long, `validUntilMs`: kotlin.Long, `nonce`: kotlin.Long, `signers`: List<kotlin.String>): AccountMove {
            return FfiConverterTypeAccountMove.lift(callWithHandle {
    // A fresh status per call, because it is written by the native call and read straight after
    // it.
    val uniffi_status = UniffiRustCallStatus()
    // The handle passed here is the clone taken in callWithHandle, not a stored one, so each
    // native call gets its own handle.
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_swift_migration(it,
        FfiConverterTypeSwiftCopyResult.lower(`copy`),
        FfiConverterSequenceTypeMigratedMemberInput.lower(`members`),
        FfiConverterLong.lower(`validFromMs`),
        FfiConverterLong.lower(`validUntilMs`),
        FfiConverterLong.lower(`nonce`),
        FfiConverterSequenceString.lower(`signers`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
        @Throws(AccountException::class)override fun `beginSwiftVeto`(`transition`: kotlin.Long, `signers`: List<kotlin.String>): AccountMove {
            return FfiConverterTypeAccountMove.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_swift_veto(it, 
        FfiConverterLong.lower(`transition`),
        FfiConverterSequenceString.lower(`signers`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    @Throws(AccountException::class)override fun `beginTransition`(`changeJson`: kotlin.String, `signers`: List<kotlin.String>, `rule`: RuleKind, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_transition(it, 
        FfiConverterString.lower(`changeJson`),
        FfiConverterSequenceString.lower(`signers`),
        FfiConverterTypeRuleKind.lower(`rule`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    @Throws(AccountException::class)override fun `beginUnlockEpochs`(): List<EpochAgreement> {
            return FfiConverterSequenceTypeEpochAgreement.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_epochs(it,uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
        })
    }
    
    // atMs is unsigned, so a negative time cannot be passed.
    @Throws(AccountException::class)override fun `beginUnlockSlot`(`atMs`: kotlin.ULong): List<UnlockInput> {
            return FfiConverterSequenceTypeUnlockInput.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_slot(it,
        FfiConverterULong.lower(`atMs`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
        })
    }
    
    @Throws(AccountException::class)override fun `beginVeto`(`transition`: kotlin.String, `signers`: List<kotlin.String>, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_veto(it, 
        FfiConverterString.lower(`transition`),
        FfiConverterSequenceString.lower(`signers`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    @Throws(AccountException::class)override fun `beginWrite`(`namespace`: kotlin.String, `kind`: kotlin.String, `payloadJson`: kotlin.String, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_write(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`kind`),
        FfiConverterString.lower(`payloadJson`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    @Throws(AccountException::class)override fun `beginWriteClaimed`(`namespace`: kotlin.String, `kind`: kotlin.String, `payloadJson`: kotlin.String, `prevId`: kotlin.Long, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_write_claimed(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`kind`),
        FfiConverterString.lower(`payloadJson`),
        FfiConverterLong.lower(`prevId`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    @Throws(AccountException::class)override fun `blobAvailability`(`namespace`: kotlin.String, `digest`: kotlin.String): BlobAvailability {
            return FfiConverterTypeBlobAvailability.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_blob_availability(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`digest`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    // index is unsigned and is passed unchecked, so whether it is in range is decided on the
    // native side.
    @Throws(AccountException::class)override fun `blobChunk`(`namespace`: kotlin.String, `digest`: kotlin.String, `index`: kotlin.ULong): kotlin.ByteArray {
            return FfiConverterByteArray.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_blob_chunk(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`digest`),
        FfiConverterULong.lower(`index`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    @Throws(AccountException::class)override fun `blobManifestJson`(`namespace`: kotlin.String, `digest`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_blob_manifest_json(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`digest`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    @Throws(AccountException::class)override fun `budgetScopeUnavailable`(): List<kotlin.String> {
            return FfiConverterSequenceString.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_budget_scope_unavailable(it,uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
        })
    }


    /**
     * Runs [block] with a cloned handle while holding a call reference, so the native
     * object stays alive; the release that brings the count to zero cleans it up.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Retries until the increment lands on the value that was checked, so a concurrent call or
        // release cannot slip between the checks and the increment.
        do {
            val c = this.callCounter.get()
            // Zero means the last reference is gone and cleanup may already have run, so no new
            // call may start.
            check(c != 0L) {
                "${this::class.simpleName} object has already been destroyed"
            }
            // One more increment would wrap to a negative count, which would break the zero test
            // used for release.
            check(c != Long.MAX_VALUE) { 
                "${this::class.simpleName} call counter would overflow"
            }
        } while (!this.callCounter.compareAndSet(c, c + 1))

        try {
            return block(uniffiCloneHandle())
        } finally {
            // Each call releases only its own increment. If the base reference was dropped while
            // the call ran, this release is the last, so the call that finishes last runs the
            // cleanup. For example, idle at 1, in a call at 2; if the base reference drops to 1
            // mid-call, this decrement reaches 0 and cleans.
            if (this.callCounter.decrementAndGet() == 0L) {
                // With no cleanable registered, reaching zero frees nothing here.
                this.cleanable?.clean()
            }
        }
    }
    
}
