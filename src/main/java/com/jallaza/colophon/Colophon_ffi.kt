/*
 * Exposes the colophon_ffi native library to Kotlin as plain functions, together with the
 * call-status, cleaner, library-name, version and handle plumbing they use. Each top-level wrapper
 * lowers its arguments with an FfiConverter and calls the matching UniffiLib export with a fresh
 * UniffiRustCallStatus. It then lets uniffiCheckCallStatus turn a failed status into an exception,
 * and only after that lifts the result. Failures are lifted through AccountException.ErrorHandler
 * or BindingException.ErrorHandler, except in the three wrappers that use uniffiRustCall and
 * declare no error family. Calls from Rust into Kotlin run through the uniffiTraitInterfaceCall
 * helpers, which record the outcome in a status instead of throwing, and UniffiHandleMap issues
 * odd Long handles for Kotlin objects. uniffiEnsureInitialized touches both library objects, while
 * uniffiCheckContractApiVersion and uniffiCheckApiChecksums throw when a value the library reports
 * differs from the one recorded here.
 */
package com.jallaza.colophon

// Codes written into a call status by calls made from Rust into Kotlin
internal const val IDX_CALLBACK_FREE = 0
/**
 * The Int codes 0, 1 and 2 share their values with the Byte codes declared below, but the two
 * trait-interface helpers in this file write the Byte constants into callStatus.code, not these.
 */
internal const val UNIFFI_CALLBACK_SUCCESS = 0
internal const val UNIFFI_CALLBACK_ERROR = 1
internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

// Codes of a call status returned by calls into Rust
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()
/**
 * This is written only by uniffiTraitInterfaceCallWithError, and only when the caught exception is
 * an instance of that helper's reified type E.
 */
internal const val UNIFFI_CALL_ERROR = 1.toByte()
/**
 * Both trait-interface helpers write this code for any caught exception that is not reported as a
 * declared error, paired with that exception's stack trace text as the buffer.
 */
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

/**
 * This is the starting value of the handle counter, so the first object a fresh UniffiHandleMap
 * stores gets handle 1.
 */
private const val UNIFFI_HANDLEMAP_INITIAL = 1L
/**
 * Stepping by 2 from an odd start keeps every issued handle odd. A step of 1 would issue 2 as the
 * second handle and break the odd-only rule stated on UniffiHandleMap.
 */
private const val UNIFFI_HANDLEMAP_DELTA = 2L

/**
 * The ControllerSpec is lowered through FfiConverterTypeControllerSpec and account_controller_json
 * is called with a new status. The returned buffer is lifted as a String only after the status
 * passes. A call-error status throws whatever AccountException.ErrorHandler lifts from error_buf,
 * and a panic throws InternalException.
 */
fun accountControllerJson(controller: ControllerSpec): String {
  return FfiConverterString.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_controller_json(FfiConverterTypeControllerSpec.lower(controller), _status) })
    }



/**
 * The result goes through the optional KeyDescriptorView converter, so this returns null when the
 * Rust side yields no value. The arguments are lowered as a ByteString sequence, a String and a
 * signed Long, in the parameter order the native symbol expects.
 */
fun accountCurrentWebauthnController(entries: List<ByteString>, `id`: String, `now`: Long): KeyDescriptorView? {
  return FfiConverterOptionalTypeKeyDescriptorView.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_current_webauthn_controller(FfiConverterSequenceTypeByteString.lower(entries), FfiConverterString.lower(`id`), FfiConverterLong.lower(`now`), _status) })
    }



/**
 * There is no Kotlin input, and the status object is the only argument. The only ways this can
 * fail are the call-error and panic branches checked in uniffiCheckCallStatus.
 */
fun accountDefaultPolicy(): String {
  return FfiConverterString.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_default_policy(_status) })
    }



/**
 * millis crosses as a signed 64-bit Long through FfiConverterLong. Whatever the Rust side rejects
 * comes back as an exception lifted by AccountException.ErrorHandler, not as a String.
 */
fun accountFormatDate(`millis`: Long): String {
  return FfiConverterString.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_format_date(FfiConverterLong.lower(`millis`), _status) })
    }



/**
 * The body bytes are lowered by FfiConverterByteArray. FfiConverterTypeHistoryPage.lift runs only
 * on the value returned after the status check, so a failed call throws before any HistoryPage is
 * built.
 */
fun accountHistoryPage(`body`: ByteArray): HistoryPage {
  return FfiConverterTypeHistoryPage.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_history_page(FfiConverterByteArray.lower(`body`), _status) })
    }



/**
 * Like accountMapSwiftRole, this goes through uniffiRustCall, which passes
 * UniffiNullRustCallStatusErrorHandler, so it declares no AccountException. The index is a ULong,
 * so values above Long.MAX_VALUE are accepted on the Kotlin side.
 */
fun accountHistoryPagePath(`index`: ULong): String {
  return FfiConverterString.lift(uniffiRustCall() { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_history_page_path(FfiConverterULong.lower(`index`), _status) })
    }



/**
 * The signing bytes are lowered before the call. The String is lifted from the native return only
 * after uniffiRustCallWithError has returned, so an AccountException-family failure leaves no
 * partial id.
 */
fun accountKeyId(`signing`: ByteArray): String {
  return FfiConverterString.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_key_id(FfiConverterByteArray.lower(`signing`), _status) })
    }



/**
 * The optional AccountMemberKind converter yields null when Rust returns no kind for the role.
 * Because this uses uniffiRustCall, it has no declared error type, and a panic is its exception
 * path.
 */
fun accountMapSwiftRole(`role`: String): AccountMemberKind? {
  return FfiConverterOptionalTypeAccountMemberKind.lift(uniffiRustCall() { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_map_swift_role(FfiConverterString.lower(`role`), _status) })
    }



/**
 * The six arguments are lowered left to right into matching native slots. expectedUserHandle is
 * the only nullable one and goes through FfiConverterOptionalString, so null is sent as an absent
 * option. The result is lifted as a ByteString list.
 */
fun accountPasskeyPoints(`body`: ByteArray, `rp`: String, `authenticatorData`: ByteArray, `clientData`: ByteArray, `signature`: ByteArray, `expectedUserHandle`: String?): List<ByteString> {
  return FfiConverterSequenceTypeByteString.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_passkey_points(FfiConverterByteArray.lower(`body`), FfiConverterString.lower(`rp`), FfiConverterByteArray.lower(`authenticatorData`), FfiConverterByteArray.lower(`clientData`), FfiConverterByteArray.lower(`signature`), FfiConverterOptionalString.lower(`expectedUserHandle`), _status) })
    }



/**
 * The raw request bytes go in and a RequestInfo record comes out. This differs from requestInfo,
 * which takes a record and libraryId, returns AccessRequest, and reports failures through
 * BindingException.ErrorHandler.
 */
fun accountRequestInfo(`raw`: ByteArray): RequestInfo {
  return FfiConverterTypeRequestInfo.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_request_info(FfiConverterByteArray.lower(`raw`), _status) })
    }



/**
 * This returns a KeyDescriptorView from seed bytes. vaultPublic also takes seed bytes but returns
 * PublicKeys, calls a different export and maps call errors through BindingException.ErrorHandler,
 * so the two cannot substitute for each other.
 */
fun accountVaultPublic(`seed`: ByteArray): KeyDescriptorView {
  return FfiConverterTypeKeyDescriptorView.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_vault_public(FfiConverterByteArray.lower(`seed`), _status) })
    }



/**
 * Nine arguments of mixed types are lowered in declaration order: String, ULong owner, ByteArray
 * request and signedHead, a ByteString sequence and a Long now. The four String parameters sit in
 * distinct positions that the compiler cannot tell apart, so call sites must keep that order by
 * hand.
 */
fun accountVerifyAtHead(`account`: String, `owner`: ULong, `head`: String, `member`: String, `request`: ByteArray, `base`: String, `signedHead`: ByteArray, `entries`: List<ByteString>, `now`: Long): JoinedHistory {
  return FfiConverterTypeJoinedHistory.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_verify_at_head(FfiConverterString.lower(`account`), FfiConverterULong.lower(`owner`), FfiConverterString.lower(`head`), FfiConverterString.lower(`member`), FfiConverterByteArray.lower(`request`), FfiConverterString.lower(`base`), FfiConverterByteArray.lower(`signedHead`), FfiConverterSequenceTypeByteString.lower(`entries`), FfiConverterLong.lower(`now`), _status) })
    }



/**
 * objects is lowered as one AuthorityObjects record by its converter. The HistoryReport is lifted
 * only once the status check has passed, so callers never see a report from a failed call.
 */
fun accountVerifyHistory(`objects`: AuthorityObjects, `now`: Long): HistoryReport {
  return FfiConverterTypeHistoryReport.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_verify_history(FfiConverterTypeAuthorityObjects.lower(`objects`), FfiConverterLong.lower(`now`), _status) })
    }



/**
 * Only the entry list is passed. The SwiftPredecessor record is rebuilt from the native return
 * after AccountException.ErrorHandler has had its chance to throw.
 */
fun accountVerifySwiftPredecessor(`entries`: List<ByteString>): SwiftPredecessor {
  return FfiConverterTypeSwiftPredecessor.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_verify_swift_predecessor(FfiConverterSequenceTypeByteString.lower(`entries`), _status) })
    }



/**
 * This shares account, owner, head, base, signedHead, entries and now with accountVerifyAtHead,
 * but takes signing bytes in place of member and request, and lifts a PasskeyHistoryView instead
 * of a JoinedHistory.
 */
fun accountVerifyWithPasskey(`account`: String, `owner`: ULong, `head`: String, `signing`: ByteArray, `base`: String, `signedHead`: ByteArray, `entries`: List<ByteString>, `now`: Long): PasskeyHistoryView {
  return FfiConverterTypePasskeyHistoryView.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_verify_with_passkey(FfiConverterString.lower(`account`), FfiConverterULong.lower(`owner`), FfiConverterString.lower(`head`), FfiConverterByteArray.lower(`signing`), FfiConverterString.lower(`base`), FfiConverterByteArray.lower(`signedHead`), FfiConverterSequenceTypeByteString.lower(`entries`), FfiConverterLong.lower(`now`), _status) })
    }



/**
 * descriptor is lowered as a record and mode as a WebauthnMode enum, each by its own converter.
 * The three byte arrays go in the order body, derSignature, authenticatorData, clientData, and a
 * WebauthnOk is lifted only on success.
 */
fun accountWebauthnCheck(`descriptor`: KeyDescriptorView, `body`: ByteArray, `derSignature`: ByteArray, `authenticatorData`: ByteArray, `clientData`: ByteArray, `mode`: WebauthnMode): WebauthnOk {
  return FfiConverterTypeWebauthnOk.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_webauthn_check(FfiConverterTypeKeyDescriptorView.lower(`descriptor`), FfiConverterByteArray.lower(`body`), FfiConverterByteArray.lower(`derSignature`), FfiConverterByteArray.lower(`authenticatorData`), FfiConverterByteArray.lower(`clientData`), FfiConverterTypeWebauthnMode.lower(`mode`), _status) })
    }



/**
 * This has the same Kotlin shape as webauthnPrfInput but calls the account_webauthn_prf_input
 * export. It lifts call errors through AccountException.ErrorHandler, so code that catches only
 * the BindingException family will not catch failures from here.
 */
fun accountWebauthnPrfInput(`salt`: ByteArray): ByteArray {
  return FfiConverterByteArray.lift(uniffiRustCallWithError(AccountException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_account_webauthn_prf_input(FfiConverterByteArray.lower(`salt`), _status) })
    }



/**
 * This is the first of the BindingException-family wrappers. Its eight arguments are lowered in
 * order, with namespaces as a String sequence and now as a String rather than the Long the account
 * wrappers use. The result is lifted into a HostAction by FfiConverterTypeHostAction.
 */
fun beginCreate(`owner`: PublicKeys, `controller`: PublicKeys, `vaultSeed`: ByteArray, `label`: String, `ownerLabel`: String, `namespaces`: List<String>, `now`: String, `entropy`: ByteArray): HostAction {
  return FfiConverterTypeHostAction.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_begin_create(FfiConverterTypePublicKeys.lower(`owner`), FfiConverterTypePublicKeys.lower(`controller`), FfiConverterByteArray.lower(`vaultSeed`), FfiConverterString.lower(`label`), FfiConverterString.lower(`ownerLabel`), FfiConverterSequenceString.lower(`namespaces`), FfiConverterString.lower(`now`), FfiConverterByteArray.lower(`entropy`), _status) })
    }



/**
 * This gives the same HostAction result as beginCreate, but the per-library inputs arrive bundled
 * in one CreateLibraryOptions record. now and entropy are still passed as separate arguments.
 */
fun beginCreateWith(`options`: CreateLibraryOptions, `now`: String, `entropy`: ByteArray): HostAction {
  return FfiConverterTypeHostAction.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_begin_create_with(FfiConverterTypeCreateLibraryOptions.lower(`options`), FfiConverterString.lower(`now`), FfiConverterByteArray.lower(`entropy`), _status) })
    }



/**
 * kind is lowered by the MemberKind enum converter and access as a sequence of Access values.
 * Empty namespaces or access lists are passed on as empty sequences, since the Kotlin side does
 * not check them.
 */
fun beginRequest(`libraryId`: String, `keys`: PublicKeys, `label`: String, `kind`: MemberKind, `namespaces`: List<String>, `access`: List<Access>, `now`: String): HostAction {
  return FfiConverterTypeHostAction.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_begin_request(FfiConverterString.lower(`libraryId`), FfiConverterTypePublicKeys.lower(`keys`), FfiConverterString.lower(`label`), FfiConverterTypeMemberKind.lower(`kind`), FfiConverterSequenceString.lower(`namespaces`), FfiConverterSequenceTypeAccess.lower(`access`), FfiConverterString.lower(`now`), _status) })
    }



/**
 * outputs is lowered as a String-to-String map by FfiConverterMapStringString, after namespace and
 * stateJson. The returned bytes are lifted only after the BindingException check.
 */
fun bindLegacyImportState(`namespace`: String, `stateJson`: ByteArray, `outputs`: Map<String, String>): ByteArray {
  return FfiConverterByteArray.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_bind_legacy_import_state(FfiConverterString.lower(`namespace`), FfiConverterByteArray.lower(`stateJson`), FfiConverterMapStringString.lower(`outputs`), _status) })
    }



// Prefers java.lang.ref.Cleaner where the runtime has it, else falls back to the JNA cleaner
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Class.forName succeeds only when the runtime provides java.lang.ref.Cleaner, which Java
        // 8 does not. The lookup runs before JavaLangRefCleaner is constructed.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // Only ClassNotFoundException selects this fallback. Any other throwable from the lookup
        // or from the JavaLangRefCleaner constructor propagates out of create.
        UniffiJnaCleaner()
    }



@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property key embeds componentName. For a component named colophon_ffi it reads
    // uniffi.component.colophon_ffi.libraryOverride, which can be set with -D on the JVM command
    // line or by System.setProperty before the lookup.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        // A set property wins outright and is returned without any check of its value.
        return libOverride
    }
    // Without an override, componentName is not consulted, so every component name resolves to
    // colophon_ffi.
    return "colophon_ffi"
}



/**
 * This is the third wrapper routed through uniffiRustCall, after accountHistoryPagePath and
 * accountMapSwiftRole, so it has no declared error family. Its two Strings are lowered in the
 * order namespace, kind.
 */
fun importIdentityCategory(`namespace`: String, `kind`: String): String {
  return FfiConverterString.lift(uniffiRustCall() { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_import_identity_category(FfiConverterString.lower(`namespace`), FfiConverterString.lower(`kind`), _status) })
    }



/**
 * operations is lowered as a sequence of LegacyImportOperation records and stateJson as raw bytes.
 * The LegacyImportBatch comes back as a single record, lifted after the BindingException check.
 */
fun importLegacyBatch(`namespace`: String, `operations`: List<LegacyImportOperation>, `stateJson`: ByteArray): LegacyImportBatch {
  return FfiConverterTypeLegacyImportBatch.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_import_legacy_batch(FfiConverterString.lower(`namespace`), FfiConverterSequenceTypeLegacyImportOperation.lower(`operations`), FfiConverterByteArray.lower(`stateJson`), _status) })
    }



/**
 * The arguments are lowered in the order library, namespace, source. Since library and namespace
 * are both Strings, swapping them at a call site still compiles.
 */
fun importOccurrenceId(`library`: String, `namespace`: String, `source`: ByteArray): String {
  return FfiConverterString.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_import_occurrence_id(FfiConverterString.lower(`library`), FfiConverterString.lower(`namespace`), FfiConverterByteArray.lower(`source`), _status) })
    }



/**
 * Four String arguments are lowered in the fixed order library, namespace, batch, child. Swapping
 * batch and child at a call site type-checks, so argument order has to be checked by eye.
 */
fun importOutputId(`library`: String, `namespace`: String, `batch`: String, `child`: String): String {
  return FfiConverterString.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_import_output_id(FfiConverterString.lower(`library`), FfiConverterString.lower(`namespace`), FfiConverterString.lower(`batch`), FfiConverterString.lower(`child`), _status) })
    }



/**
 * attestationObject and rp are lowered in that order. The result is raw bytes rather than a typed
 * record, so interpreting it is left to whoever calls this.
 */
fun parseRegistration(`attestationObject`: ByteArray, `rp`: String): ByteArray {
  return FfiConverterByteArray.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_parse_registration(FfiConverterByteArray.lower(`attestationObject`), FfiConverterString.lower(`rp`), _status) })
    }



/**
 * Three byte arrays are passed in the order previous, current, importedHeads. All three have one
 * Kotlin type, so a swap between any two compiles without complaint.
 */
fun reconcileImportPrefix(`previous`: ByteArray, `current`: ByteArray, `importedHeads`: ByteArray): ByteArray {
  return FfiConverterByteArray.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_reconcile_import_prefix(FfiConverterByteArray.lower(`previous`), FfiConverterByteArray.lower(`current`), FfiConverterByteArray.lower(`importedHeads`), _status) })
    }



/**
 * The record bytes and libraryId go in, and an AccessRequest record comes out. Failures are lifted
 * by BindingException.ErrorHandler, unlike the AccountException family used by accountRequestInfo.
 */
fun requestInfo(`record`: ByteArray, `libraryId`: String): AccessRequest {
  return FfiConverterTypeAccessRequest.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_request_info(FfiConverterByteArray.lower(`record`), FfiConverterString.lower(`libraryId`), _status) })
    }



/**
 * This returns PublicKeys lifted by FfiConverterTypePublicKeys, the type beginCreate takes for
 * owner and controller and beginRequest takes for keys, so the result can feed straight into those
 * calls.
 */
fun vaultPublic(`seedBytes`: ByteArray): PublicKeys {
  return FfiConverterTypePublicKeys.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_vault_public(FfiConverterByteArray.lower(`seedBytes`), _status) })
    }



/**
 * This is the BindingException-family sibling of accountWebauthnPrfInput. It calls a separate
 * export with its own checksum, checked as 46537 against 20595 for the account variant.
 */
fun webauthnPrfInput(`salt`: ByteArray): ByteArray {
  return FfiConverterByteArray.lift(uniffiRustCallWithError(BindingException.ErrorHandler) { _status -> UniffiLib.uniffi_colophon_ffi_fn_func_webauthn_prf_input(FfiConverterByteArray.lower(`salt`), _status) })
    }



/**
 * IntegrityCheckingUniffiLib is touched first; it is the type that uniffiCheckContractApiVersion
 * and uniffiCheckApiChecksums take. UniffiLib, the object every wrapper above calls into, is
 * touched after it.
 */
fun uniffiEnsureInitialized() {
    IntegrityCheckingUniffiLib.ensureInitialized()
    UniffiLib.ensureInitialized()
}



// Turns a non-success call status into the matching exception
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The handler's lift alone decides the exception type, and its result is thrown as is.
        // That is why each wrapper must pass the handler of its own error family.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic carries its message in the buffer when one could be built
        if (status.error_buf.len > 0L) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            // This is reached when error_buf.len is 0 or below, so a panic that brought no message
            // still produces an InternalException, with fixed text.
            throw InternalException("Rust panic")
        }
    } else {
        // If none of isSuccess, isError or isPanic accepts the status, its raw code is appended to
        // the message. A code of 7 in that case gives Unknown rust call status: 7.
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/**
 * Each call gets a new UniffiRustCallStatus, so concurrent native calls never share a status
 * object. Being inline, the callback body is compiled into each wrapper and no lambda object is
 * allocated per call.
 */
internal inline fun <U, E : Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    // The native result is captured before the status is examined. If uniffiCheckCallStatus
    // throws, returnValue is dropped and the wrapper's lift never runs.
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // This is used by exactly three wrappers here: accountHistoryPagePath, accountMapSwiftRole and
    // importIdentityCategory.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

// Runs a call made from Rust into Kotlin; any exception becomes an unexpected-error status
internal inline fun <T> uniffiTraitInterfaceCall(callStatus: UniffiRustCallStatus, makeCall: () -> T, writeReturn: (T) -> Unit) {
    // makeCall runs first and writeReturn receives its result, so an exception from either one
    // lands in the same catch. Only Exception is caught, so an Error such as OutOfMemoryError
    // propagates out of the helper.
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        // Building the trace is itself guarded. If stackTraceToString throws anything, the message
        // becomes empty and the status is still filled in.
        val message = try {
            e.stackTraceToString()
        } catch (e1: Throwable) {
            ""
        }
        // The code is set before the buffer is lowered. If FfiConverterString.lower throws, that
        // exception escapes the helper with the code already marked as an unexpected error.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(message)
    }
}

// Like uniffiTraitInterfaceCall, but exceptions of type E are lowered and reported as call errors
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(callStatus: UniffiRustCallStatus, makeCall: () -> T, writeReturn: (T) -> Unit, lowerError: (E) -> RustBuffer.ByValue) {
    // This has the same try shape as uniffiTraitInterfaceCall. E is reified so the is-check can
    // run against the real type at run time, which requires the function to be inline. Because the
    // catch takes Exception, an E that extends Throwable but not Exception never reaches the
    // is-check and escapes the helper.
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        // Only the exact type E or its subtypes count as declared errors. A sibling exception type
        // goes to the unexpected-error branch even if it carries the same information.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            // lowerError builds the buffer that goes back as the declared error. If lowerError
            // throws, that exception escapes the helper with the code already set to
            // UNIFFI_CALL_ERROR.
            callStatus.error_buf = lowerError(e)
        } else {
            // Any other exception is reported as an unexpected error, with its stack trace text
            // as the buffer, as in uniffiTraitInterfaceCall.
            val message = try {
                e.stackTraceToString()
            } catch (e1: Throwable) {
                ""
            }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(message)
        }
    }
}

// Runs the block and destroys the receiver afterwards, ignoring failures while destroying
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        // The finally runs whether block returns or throws, so destroy is attempted on both paths.
        // For example, if block returns 5 and destroy then throws, the caller still receives 5.
        block(this)
    } finally {
        try {
            // The safe call skips destroy for a null receiver, which the Disposable? bound allows.
            // Any Throwable from destroy is swallowed, so it never replaces the block's own result
            // or exception.
            this?.destroy()
        } catch (e: Throwable) {
        }
    }



/**
 * The version check is exact equality of two Ints. A library reporting any number above or below
 * the recorded one fails with the same RuntimeException.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling into the library
    val scaffolding_contract_version = lib.ffi_colophon_ffi_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        // This RuntimeException is neither an InternalException nor part of either declared error
        // family, so handlers that catch only those will not catch it.
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Each check reads one Short from a lib export and compares it with a literal converted by
 * toShort(). Literals above 32767 wrap, so 59155 becomes 59155 - 65536 = -6381, and the export
 * must report that negative value. The first mismatch throws, and the checks after it never run.
 */
@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Checks for the top-level functions come first, in an order that does not follow the wrappers
    // above. The checks are independent, so their order only decides which mismatch is reported
    // when several exports differ.
    if (lib.uniffi_colophon_ffi_checksum_func_begin_create() != 14963.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_begin_create_with() != 59155.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_begin_request() != 1798.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_request_info() != 12621.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // 46243 exceeds Short.MAX_VALUE, so toShort() yields 46243 - 65536 = -19293 here.
    if (lib.uniffi_colophon_ffi_checksum_func_import_identity_category() != 46243.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_import_occurrence_id() != 60317.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_import_output_id() != 9411.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_reconcile_import_prefix() != 30375.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_parse_registration() != 23766.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_vault_public() != 1751.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_webauthn_prf_input() != 46537.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Every check throws the same message text, so only the position of the throw in the stack
    // trace tells which export differed.
    if (lib.uniffi_colophon_ffi_checksum_func_bind_legacy_import_state() != 14834.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_import_legacy_batch() != 60451.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_controller_json() != 6465.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_default_policy() != 14553.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_current_webauthn_controller() != 989.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_history_page() != 41750.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_history_page_path() != 51785.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_passkey_points() != 34570.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_verify_at_head() != 18815.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_verify_with_passkey() != 25943.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_format_date() != 57652.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_key_id() != 24795.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_map_swift_role() != 25582.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_request_info() != 10721.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // account_vault_public expects 49234, while vault_public above expects 1751. These are
    // separate exports, and a match on one says nothing about the other.
    if (lib.uniffi_colophon_ffi_checksum_func_account_vault_public() != 49234.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_verify_history() != 15209.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_verify_swift_predecessor() != 20473.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_webauthn_check() != 49047.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_func_account_webauthn_prf_input() != 20595.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Method checks begin here, seven for hostaction. The next literal, 36295, wraps to 36295 -
    // 65536 = -29241 as a Short.
    if (lib.uniffi_colophon_ffi_checksum_method_hostaction_advance_create() != 19521.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostaction_finish() != 36295.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostaction_record_paths() != 45698.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostaction_sign_with() != 38414.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostaction_signing_steps() != 47812.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostaction_finish_authority() != 18383.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostaction_sign_controller_with() != 47071.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // nativelibrary methods follow. A name reused on another object has its own export and its own
    // value, such as finish_authority here at 12204 against 18383 on hostaction, so both must
    // match.
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_approve() != 2763.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_call() != 53600.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_layout() != 11927.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_revoke() != 25240.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_unlock() != 49257.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_write() != 52914.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_commit() != 35674.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_finish_unlock() != 26519.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_id() != 26444.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_ledger() != 64037.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_live_generation() != 8161.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_me() != 13095.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_members() != 2491.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_merge() != 51897.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_query() != 21892.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_ready_with() != 23978.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_records() != 63006.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_revision() != 60341.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_set_read_scope() != 29113.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_tools() != 56617.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_view() != 49308.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_written_operation() != 43248.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_written_operation_json() != 30521.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_blob() != 53685.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_import() != 32536.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_open_blob_chunk() != 45787.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_read_blob_chunk() != 11638.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_records_at() != 8933.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_add_controller() != 31436.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_add_passkey() != 20436.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_combined_slot() != 64515.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_import_grant() != 7592.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_keyring() != 19783.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_prf_slot() != 56827.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_recovery_add() != 26768.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_rekey() != 25813.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_remove_controller() != 63895.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_begin_unlock_slots() != 11287.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_build_sealed_slot() != 2596.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_eligible_signers() != 9751.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_finish_authority() != 12204.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_finish_combined_slot() != 51527.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_finish_prf_slot() != 10958.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_finish_unlock_slot() != 37632.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_keyring() != 51373.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_prepare_authority() != 29896.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativelibrary_select_controller() != 56359.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // nativeblobwriter has two checks, finish and push. 42511 on push wraps to -23025 as a Short.
    if (lib.uniffi_colophon_ffi_checksum_method_nativeblobwriter_finish() != 7658.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeblobwriter_push() != 42511.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_combinedslotaction_inputs() != 42850.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_prfaction_challenge() != 4685.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_prfaction_descriptor() != 11006.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_prfaction_salt() != 43912.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The checkpoint opening and preparation objects have two method checks each. Their
    // constructors are checked separately near the end, with 3003 and 34038.
    if (lib.uniffi_colophon_ffi_checksum_method_nativecheckpointopening_agreement_peer() != 34623.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativecheckpointopening_finish() != 52689.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativecheckpointpreparation_finish() != 46694.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativecheckpointpreparation_signing_body() != 34391.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // nativeengine and accountengine both have methods named access, begin_approve, id and me.
    // nativeengine_id expects 60611 and accountengine_id 63972, so the two engines' exports are
    // verified separately.
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_access() != 27754.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_begin_approve() != 11307.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_begin_blob() != 10223.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_begin_revoke() != 19136.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_begin_unlock() != 28138.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_begin_write() != 21680.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_checkpoint() != 15211.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // 65331 wraps to 65331 - 65536 = -205, a small negative Short.
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_commit() != 65331.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_finish_unlock_many() != 64010.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_id() != 60611.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_ledger() != 2240.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_live_generation() != 53079.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_me() != 35364.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_members() != 44575.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_merge() != 50126.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_merge_observed() != 64769.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_open_blob_chunk() != 54397.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_operation_at() != 4688.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_query() != 46170.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_records() != 9415.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_records_at() != 61302.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_revision() != 45850.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_revisions() != 40621.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_set_source() != 28865.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_update_versions() != 28793.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_verify_batch() != 29259.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_nativeengine_work() != 48830.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accountaction has six checks. Its prf_requests shares a name with
    // accountcreation_prf_requests and swiftsuccessorcreation_prf_requests, which expect 11644 and
    // 49111.
    if (lib.uniffi_colophon_ffi_checksum_method_accountaction_account() != 29457.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountaction_denial() != 747.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountaction_info() != 1516.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountaction_kind() != 33519.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountaction_prf_requests() != 3397.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountaction_steps() != 28543.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accountcreation has seven method checks here. Its constructor, accountcreation_begin, is
    // checked among the constructors below with 36301.
    if (lib.uniffi_colophon_ffi_checksum_method_accountcreation_open_engine() != 42819.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountcreation_prf_requests() != 11644.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountcreation_provide_prf() != 7113.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountcreation_provide_signatures() != 56609.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountcreation_stage() != 23484.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountcreation_steps() != 58104.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountcreation_take_result() != 47557.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // These are the same two method names as on nativeblobwriter, but with their own values, 2755
    // and 716, rather than 7658 and 42511.
    if (lib.uniffi_colophon_ffi_checksum_method_accountblobwriter_finish() != 2755.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountblobwriter_push() != 716.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accountengine has the longest run, 116 checks ending at version_paths. It falls into two
    // sections, each in alphabetical order by method name, so finding a method's check means
    // searching both.
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_access() != 48280.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_advance() != 25292.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_apply_live() != 17019.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_apply_paths() != 11232.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_add_controller() != 49895.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_add_slot() != 16458.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_add_slot_with_signers() != 62323.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_approve() != 12821.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_blob() != 26001.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_end_my_sessions() != 48560.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_end_sessions() != 46090.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_grant_transition() != 63919.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_import() != 64191.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_keyring() != 44477.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_live_write() != 36796.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_propose() != 18993.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_rekey() != 64014.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_remove_controller() != 43746.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_renew() != 47914.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_renew_shares() != 26223.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_resolution() != 53186.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_resolve() != 30314.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_revoke() != 12449.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_rotate_vault() != 10635.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_suspend() != 12346.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_transition() != 1156.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_unlock_epochs() != 60825.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_unlock_slot() != 56991.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_veto() != 32511.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_write() != 50503.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_write_claimed() != 39144.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_blob_availability() != 63667.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_blob_chunk() != 7360.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_blob_manifest_json() != 64054.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_budget_scope_unavailable() != 8162.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_controllers() != 46747.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // These exchange_ methods are checked here. exchange_abort and exchange_begin_call sit in the
    // second alphabetical section further down.
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_answer() != 46719.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_homes() != 19345.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_next() != 23008.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_provide_call() != 55178.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_set_bearer() != 32032.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_want_blob() != 40897.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_finish() != 61516.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_finish_live_write() != 33731.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_finish_unlock_epochs() != 63504.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_finish_unlock_slot() != 42121.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_fork_candidates() != 24794.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_head_digest() != 55642.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_head_seq() != 43046.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_history_json() != 24206.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_homes() != 60073.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_id() != 63972.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_identity() != 32999.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // is_unlocked is a distinct export from is_locked in the second section, which expects 8153,
    // so one passing says nothing about the other.
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_is_unlocked() != 9517.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_latest_epoch() != 3767.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_ledger_json() != 46252.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_live_heads() != 7503.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_live_verdicts() != 34126.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_load() != 38612.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_me() != 55437.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_members() != 26822.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_missing_covered() != 53781.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_notices() != 30105.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_open_blob_chunk() != 43777.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_open_info() != 32322.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_operation_at_json() != 51478.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_owed_shares() != 21291.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_pending() != 4481.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_policy() != 6937.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_proposals_json() != 10487.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_provide_prf() != 42015.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_query_json() != 13438.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_read_blob() != 64929.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_receipted_by() != 47253.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_record_verdict() != 13634.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_refresh() != 5974.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_rejudged() != 45353.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_removal_follow_up() != 53938.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_required_blob_fetches() != 25336.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_revision() != 44890.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_revisions() != 55746.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_save() != 36982.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_slots() != 4053.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_stale_live() != 55367.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_stats() != 6421.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_status() != 13743.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_suggest_signers() != 58391.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_tools_json() != 21819.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_verdict_of() != 13329.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_verify_batch() != 32114.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_view_json() != 37856.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_write_denial() != 3368.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The second alphabetical section of accountengine checks starts here, running from
    // accept_predecessor_entry to version_paths.
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_accept_predecessor_entry() != 24925.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_accept_seed_transfer() != 36683.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_call() != 12728.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_link() != 48167.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_copier_shares() != 63947.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_copy_write() != 26501.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_freeze() != 48288.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_migration() != 6437.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_veto() != 1774.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_abort() != 46978.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_exchange_begin_call() != 45599.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_finish_move() != 42543.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_finish_swift_copy() != 20029.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_finish_swift_copy_write() != 59512.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_is_locked() != 8153.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_lock() != 39480.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_record_due() != 5388.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_set_read_scope() != 55049.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_source_faults() != 57256.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_swift_copy_destination() != 37406.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_swift_predecessor() != 62971.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_swift_succession() != 62919.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_transfer_seed() != 59320.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountengine_version_paths() != 51633.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accountlivewrite has three checks. 52482 on step wraps to -13054.
    if (lib.uniffi_colophon_ffi_checksum_method_accountlivewrite_generation() != 21994.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountlivewrite_state_path() != 14108.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountlivewrite_step() != 52482.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accounthistoryread has finish and step checked here. Its two constructors, prepare and
    // prepare_passkey, are checked below with 18393 and 37138.
    if (lib.uniffi_colophon_ffi_checksum_method_accounthistoryread_finish() != 33385.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accounthistoryread_step() != 33827.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accountmove has three method checks. Its constructor, begin_upgrade, is checked later with
    // 39020.
    if (lib.uniffi_colophon_ffi_checksum_method_accountmove_finish() != 60405.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountmove_kind() != 49537.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountmove_steps() != 32622.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accountpairing has ten method checks, abandon through stage. Its five constructors,
    // existing_receive_commitment through scan_request, are checked with the other constructors
    // below.
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_abandon() != 34220.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_commitment() != 18527.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_confirm() != 36711.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_digits() != 52369.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_qr_payload() != 12334.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_receive_nonce() != 63742.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_receive_reveal() != 33285.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_reject() != 63285.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_send_nonce() != 37299.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountpairing_stage() != 51135.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // pairingfailurelimiter has four method checks. Its constructors, fresh and open, are checked
    // below with 61851 and 48477.
    if (lib.uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_generation() != 25863.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_is_live() != 43796.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_may_start() != 3427.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_seal() != 33154.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // pairingtransferkey has one method check, public. Its constructor, create, is checked below
    // with 49812.
    if (lib.uniffi_colophon_ffi_checksum_method_pairingtransferkey_public() != 26060.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // steps also exists on accountaction, accountcreation, accountmove and swiftsuccessorcreation.
    // Each of those has its own export and its own checked value.
    if (lib.uniffi_colophon_ffi_checksum_method_accountcopywrite_steps() != 52772.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // swiftcopyplan has five method checks. Its constructor, read, is checked below with 48461.
    if (lib.uniffi_colophon_ffi_checksum_method_swiftcopyplan_library() != 20379.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftcopyplan_next_batch() != 10973.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftcopyplan_omissions() != 63391.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftcopyplan_pending() != 42681.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftcopyplan_source_counts() != 4520.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftcopyresult_outcome() != 40268.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // swiftsource has ten method checks, in begin and finish pairs for open_share and open_slot
    // plus six readers. Its constructor, read, is checked below with 11394.
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_begin_open_share() != 25728.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_begin_open_slot() != 45956.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_epochs() != 29394.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_finish_open_share() != 21313.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_finish_open_slot() != 31589.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_library() != 32625.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_members() != 56022.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_open_namespace_keys() != 19092.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_problems() != 18036.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsource_slots() != 62737.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // swiftsuccessorcreation has eight method checks, ceremonies through unpaired. Its
    // constructor, begin, is checked below with 61863.
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_ceremonies() != 63612.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_prf_requests() != 49111.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_provide_prf() != 61689.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_provide_signatures() != 9029.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_stage() != 34612.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_steps() != 54054.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_take_result() != 55482.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_unpaired() != 34677.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // accountrequest has two method checks, finish and step. Its constructor, prepare, is checked
    // below with 20808.
    if (lib.uniffi_colophon_ffi_checksum_method_accountrequest_finish() != 17624.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_accountrequest_step() != 26769.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constructor exports are checked after all methods. nativeengine has two, open and
    // open_inventory, with separate values 41786 and 52496.
    if (lib.uniffi_colophon_ffi_checksum_constructor_nativelibrary_open() != 13014.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_nativecheckpointopening_new() != 3003.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_nativecheckpointpreparation_new() != 34038.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_nativeengine_open() != 41786.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_nativeengine_open_inventory() != 52496.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountcreation_begin() != 36301.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // 59431 wraps to 59431 - 65536 = -6105.
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountengine_open() != 59431.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accounthistoryread_prepare() != 18393.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accounthistoryread_prepare_passkey() != 37138.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountmove_begin_upgrade() != 39020.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountpairing_existing_receive_commitment() != 63907.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountpairing_existing_scan_qr() != 21262.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountpairing_join() != 51570.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountpairing_join_qr() != 17885.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountpairing_scan_request() != 60272.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_pairingfailurelimiter_fresh() != 61851.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_pairingfailurelimiter_open() != 48477.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_pairingtransferkey_create() != 49812.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Only the empty constructor of swiftcopydestination is checked; no method of that object
    // appears in this list.
    if (lib.uniffi_colophon_ffi_checksum_constructor_swiftcopydestination_empty() != 8498.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_swiftcopyplan_read() != 48461.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_swiftsource_read() != 11394.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_swiftsuccessorcreation_begin() != 61863.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_constructor_accountrequest_prepare() != 20808.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The last checks cover methods of keyprovider, blobsource, controllerprovider,
    // enginerecordsource, hostsource and swifttranslator. None of these has a constructor check in
    // the list.
    if (lib.uniffi_colophon_ffi_checksum_method_keyprovider_signing_public_key() != 846.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_keyprovider_agreement_public_key() != 11183.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_keyprovider_sign() != 47938.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_keyprovider_agree() != 21091.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_blobsource_read() != 32010.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_controllerprovider_descriptor() != 22289.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_controllerprovider_form() != 27210.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // controllerprovider_sign and keyprovider_sign share a method name but are checked as separate
    // exports, with 30147 against 47938.
    if (lib.uniffi_colophon_ffi_checksum_method_controllerprovider_sign() != 30147.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_controllerprovider_agree() != 28811.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_controllerprovider_assert() != 37373.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_enginerecordsource_read() != 9929.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostsource_read() != 18026.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_colophon_ffi_checksum_method_hostsource_read_blob() != 9297.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // This is the last check, and 57129 wraps to -8407. Returning normally past it means all the
    // checks above matched.
    if (lib.uniffi_colophon_ffi_checksum_method_swifttranslator_translate() != 57129.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Holds the Kotlin objects handed to Rust as callback handles. Handles start at 1 and step by 2, so
// they are odd and never mistaken for a Rust object's handle.
internal class UniffiHandleMap<T : Any> {
    /**
     * ConcurrentHashMap lets several threads insert, look up and remove handles without extra
     * locking. It rejects null values, which the T : Any bound already rules out, so a null from
     * get or remove can only mean the handle is absent.
     */
    private val map = java.util.concurrent.ConcurrentHashMap<Long, T>()
    /**
     * getAndAdd on an AtomicLong is atomic, so two threads inserting at the same moment always
     * receive different handles.
     */
    private val counter = java.util.concurrent.atomic.AtomicLong(UNIFFI_HANDLEMAP_INITIAL)

    fun insert(obj: T): Long {
        // The current counter value becomes the handle, and the counter moves on by 2 in the same
        // step. On a fresh map, three inserts return 1, 3 and 5 and leave 7 in the counter.
        val handle = counter.getAndAdd(UNIFFI_HANDLEMAP_DELTA)
        map.put(handle, obj)
        return handle
    }

    // A clone is a new handle to the same object; Rust frees each handle it holds once.
    fun clone(handle: Long): Long = insert(get(handle))

    /**
     * The lookup leaves the entry in place, so repeated get calls on one handle return the same
     * object until it is removed.
     */
    fun get(handle: Long): T =
        map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")

    /**
     * Removal returns the object and forgets the handle, so a later get or remove of that handle
     * throws InternalException. With handles 1 and 3 from a clone, removing 1 leaves 3 valid.
     */
    fun remove(handle: Long): T =
        map.remove(handle) ?: throw InternalException("UniffiHandleMap.remove: Invalid handle")
}
