/*
 * Binds the native library colophon_ffi to Kotlin through JNA direct mapping and exposes each
 * exported Rust function as an external method. Wrappers elsewhere call these with raw Long
 * handles, RustBuffer structs passed by value and a trailing call-status struct. Touching any
 * member of the object first runs its init block, so the integrity checks, the native registration
 * and the six callback vtables are all in place before any entry can be reached. Apart from the
 * six vtable installers, each entry reports failure by writing its UniffiRustCallStatus argument,
 * so callers check that struct after every call.
 */
package com.jallaza.colophon

import com.sun.jna.Native

/**
 * The native functions of colophon_ffi, bound by JNA direct mapping when the object is first
 * touched. The checksum entry points live apart in IntegrityCheckingUniffiLib, whose checks run
 * first; then the callback interfaces register their vtables. Every declaration must match an
 * exported symbol, or the registration fails for all of them.
 */
internal object UniffiLib {
    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy {
        // With no mode argument, `by lazy` uses Kotlin's synchronized initializer, so concurrent
        // first reads share one UniffiCleaner instead of each creating its own. Reading CLEANER is
        // itself an access to this object. The init block below, with its checks and native
        // registration, has therefore finished before UniffiCleaner.create() is first called.
        UniffiCleaner.create()
    }

    /**
     * The init block runs once, while the JVM initializes this object, and other threads that
     * touch the object in the meantime wait for it. If any statement throws, the object never
     * finishes initializing. The first access then sees the exception wrapped in
     * ExceptionInInitializerError, later accesses fail with NoClassDefFoundError, and no external
     * entry becomes callable.
     */
    init {
        // This runs before any native binding exists. A throw here stops the block before
        // Native.register is reached, so nothing from colophon_ffi is bound.
        IntegrityCheckingUniffiLib.ensureInitialized()
        // Native.register binds every external method of this class to the symbol of the same name
        // in the library named by findLibraryName for colophon_ffi. JNA takes parameter and result
        // types from the Kotlin declarations below: Long is a 64-bit integer, Int is 32-bit and
        // Byte is 8-bit. RustBuffer.ByValue is copied field by field into the call, and
        // UniffiRustCallStatus is passed as a pointer to a struct the callee can write.
        Native.register(UniffiLib::class.java, findLibraryName("colophon_ffi"))
        // The six vtable installers declared further down are bound only by the Native.register
        // line above. Any use of them from these registrations, which receive this object, has to
        // come after that line. If the registrations were moved above it, a call to an installer
        // would find no native binding.
        uniffiCallbackInterfaceBlobSource.register(this)
        uniffiCallbackInterfaceControllerProvider.register(this)
        uniffiCallbackInterfaceEngineRecordSource.register(this)
        uniffiCallbackInterfaceHostSource.register(this)
        uniffiCallbackInterfaceKeyProvider.register(this)
        uniffiCallbackInterfaceSwiftTranslator.register(this)
    }

    /**
     * The empty body still has an effect: calling it is an access to the object. That makes the
     * JVM run the init block first if it has not run yet, and later calls do nothing. Code about
     * to use an external entry can call it to be sure the library is bound and the callback
     * vtables are installed.
     */
    fun ensureInitialized() {
    }

    /**
     * These two entries manage RustBuffer memory on the Rust side; size crosses as a raw 64-bit
     * Long. Under the UniFFI calling convention, a RustBuffer argument hands its bytes to Rust. A
     * RustBuffer result belongs to the Kotlin side until it is released through
     * ffi_colophon_ffi_rustbuffer_free, so each buffer returned by an entry in this object needs
     * one free after it has been read.
     */
    external fun ffi_colophon_ffi_rustbuffer_alloc(`size`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The buffer is passed by value, so JNA copies its fields into the call. The Kotlin struct
     * still holds the same data pointer afterwards, and the wrappers must not read or free that
     * struct again.
     */
    external fun ffi_colophon_ffi_rustbuffer_free(`buf`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Each clone entry takes a handle and returns another Long handle to the same Rust object.
     * There are 26 clone entries, one per object type, and every one has a free entry with the
     * same suffix further down. A cloned handle is a separate reference, so it is balanced by its
     * own free call, independent of the handle it came from. uniffi_out_err is a JNA Structure
     * passed by reference: JNA writes its fields before the call and reads back what Rust wrote
     * afterwards.
     */
    external fun uniffi_colophon_ffi_fn_clone_accountaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountblobwriter(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountcopywrite(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountcreation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountengine(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accounthistoryread(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountlivewrite(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountmove(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountpairing(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_accountrequest(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_combinedslotaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_hostaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_nativeblobwriter(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_nativecheckpointkey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_nativecheckpointopening(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_nativecheckpointpreparation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_nativeengine(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_nativelibrary(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_pairingfailurelimiter(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_pairingtransferkey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_prfaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_swiftcopydestination(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_swiftcopyplan(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_swiftcopyresult(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_swiftsource(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_clone_swiftsuccessorcreation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Constructor entries build a Rust object from their arguments and return its handle, which
     * the caller owns until the matching free entry. Scalars such as now cross as raw Longs.
     * Structured arguments arrive already serialized into RustBuffers, so their layout is set by
     * the converters that fill the buffers, not by these declarations. Several object types, for
     * example accountaction and hostaction, have clone and free entries but no constructor in this
     * object.
     */
    external fun uniffi_colophon_ffi_fn_constructor_accountcreation_begin(`params`: RustBuffer.ByValue, `identity`: RustBuffer.ByValue, `now`: Long, `drbg`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * accountengine_open takes nine arguments besides the status; source, limit and flags are the
     * three raw Longs among them. JNA binds by symbol name only. If a parameter is added, dropped
     * or reordered on the Rust side and this line stays unchanged, the library still registers,
     * but every later argument lands in the wrong place at call time. The same holds for every
     * declaration here.
     */
    external fun uniffi_colophon_ffi_fn_constructor_accountengine_open(`source`: Long, `listing`: RustBuffer.ByValue, `identity`: RustBuffer.ByValue, `account`: RustBuffer.ByValue, `namespaces`: RustBuffer.ByValue, `limit`: Long, `saved`: RustBuffer.ByValue, `key`: RustBuffer.ByValue, `flags`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * prepare and prepare_passkey on the next line take the same single spec buffer. They are
     * still separate symbols, so each needs its own export and its own declaration.
     */
    external fun uniffi_colophon_ffi_fn_constructor_accounthistoryread_prepare(`spec`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_accounthistoryread_prepare_passkey(`spec`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * spent is a raw Long next to two serialized buffers; the wrapper lowers it directly, without
     * any buffer encoding.
     */
    external fun uniffi_colophon_ffi_fn_constructor_accountmove_begin_upgrade(`history`: RustBuffer.ByValue, `params`: RustBuffer.ByValue, `spent`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * This and the scan_qr and scan_request constructors share one shape: an account buffer, one
     * message buffer, then a limiter handle and a nowUnix Long. The limiter travels as a Long
     * handle, not as serialized data, so the Rust side works on the live limiter object behind
     * that handle.
     */
    external fun uniffi_colophon_ffi_fn_constructor_accountpairing_existing_receive_commitment(`account`: RustBuffer.ByValue, `commitment`: RustBuffer.ByValue, `limiter`: Long, `nowUnix`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_accountpairing_existing_scan_qr(`account`: RustBuffer.ByValue, `payload`: RustBuffer.ByValue, `limiter`: Long, `nowUnix`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * join and join_qr below take identical arguments (account, e, nb) and differ only in the
     * symbol they call. Swapping one for the other would still pass type checks.
     */
    external fun uniffi_colophon_ffi_fn_constructor_accountpairing_join(`account`: RustBuffer.ByValue, `e`: RustBuffer.ByValue, `nb`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_accountpairing_join_qr(`account`: RustBuffer.ByValue, `e`: RustBuffer.ByValue, `nb`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_accountpairing_scan_request(`account`: RustBuffer.ByValue, `request`: RustBuffer.ByValue, `limiter`: Long, `nowUnix`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_accountrequest_prepare(`spec`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * The opening constructor takes a checkpoint buffer first. The preparation constructor on the
     * next line takes entropy instead, and both take libraryId and member.
     */
    external fun uniffi_colophon_ffi_fn_constructor_nativecheckpointopening_new(`checkpoint`: RustBuffer.ByValue, `libraryId`: RustBuffer.ByValue, `member`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_nativecheckpointpreparation_new(`libraryId`: RustBuffer.ByValue, `member`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Two of the six arguments, source and key, are Long handles rather than buffers, so the
     * objects behind them have to be handles the Rust side recognizes.
     */
    external fun uniffi_colophon_ffi_fn_constructor_nativeengine_open_inventory(`source`: Long, `inventory`: RustBuffer.ByValue, `member`: RustBuffer.ByValue, `libraryId`: RustBuffer.ByValue, `namespaces`: RustBuffer.ByValue, `key`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_nativelibrary_open(`records`: RustBuffer.ByValue, `me`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * pairingfailurelimiter_fresh is the only constructor here that takes nothing but the status.
     * The other limiter constructor, on the next line, needs a sealed buffer, a saveKey, an
     * account and two Longs, floor and nowUnix.
     */
    external fun uniffi_colophon_ffi_fn_constructor_pairingfailurelimiter_fresh(uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_constructor_pairingfailurelimiter_open(`sealed`: RustBuffer.ByValue, `saveKey`: RustBuffer.ByValue, `account`: RustBuffer.ByValue, `floor`: Long, `nowUnix`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * swiftsource_read builds its object from a single entries buffer.
     */
    external fun uniffi_colophon_ffi_fn_constructor_swiftsource_read(`entries`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * source crosses as a Long handle, while params and entropy are buffers and nowUnix is a raw
     * Long.
     */
    external fun uniffi_colophon_ffi_fn_constructor_swiftsuccessorcreation_begin(`source`: Long, `params`: RustBuffer.ByValue, `nowUnix`: Long, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Free entries release one handle and return nothing, so a failure is visible only through the
     * status struct. There are 26 of them, matching the clone entries one for one. After its free,
     * a handle refers to a released reference, and passing it again to any entry, clone included,
     * is outside the contract these bindings rely on.
     */
    external fun uniffi_colophon_ffi_fn_free_accountaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountblobwriter(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountcopywrite(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountcreation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountengine(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accounthistoryread(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountlivewrite(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountmove(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountpairing(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_accountrequest(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_combinedslotaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_hostaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_nativeblobwriter(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_nativecheckpointkey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_nativecheckpointopening(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_nativecheckpointpreparation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_nativeengine(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_nativelibrary(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_pairingfailurelimiter(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_pairingtransferkey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_prfaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_swiftcopydestination(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_swiftcopyplan(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_swiftcopyresult(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_swiftsource(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_free_swiftsuccessorcreation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Free-standing functions take no receiver handle. Most return a RustBuffer that the caller
     * decodes and then frees; begin_create, begin_create_with and begin_request are the three in
     * this group that return a Long instead.
     */
    external fun uniffi_colophon_ffi_fn_func_account_controller_json(`controller`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_current_webauthn_controller(`entries`: RustBuffer.ByValue, `id`: RustBuffer.ByValue, `now`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * account_default_policy takes no input besides the status and returns its answer as a buffer.
     */
    external fun uniffi_colophon_ffi_fn_func_account_default_policy(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * millis is a raw Long, so the wrapper passes the number directly rather than serializing a
     * date value.
     */
    external fun uniffi_colophon_ffi_fn_func_account_format_date(`millis`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_history_page(`body`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * index crosses as a 64-bit Long, so an Int index from Kotlin has to be widened before the
     * call.
     */
    external fun uniffi_colophon_ffi_fn_func_account_history_page_path(`index`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_key_id(`signing`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_map_swift_role(`role`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * All six inputs are buffers, so every piece of this passkey data is serialized before it
     * reaches Rust.
     */
    external fun uniffi_colophon_ffi_fn_func_account_passkey_points(`body`: RustBuffer.ByValue, `rp`: RustBuffer.ByValue, `authenticatorData`: RustBuffer.ByValue, `clientData`: RustBuffer.ByValue, `signature`: RustBuffer.ByValue, `expectedUserHandle`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * account_request_info takes one raw buffer, while request_info further down takes a record
     * and a libraryId. Despite the shared suffix, the two have different signatures and cannot be
     * swapped.
     */
    external fun uniffi_colophon_ffi_fn_func_account_request_info(`raw`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * account_vault_public and vault_public, and likewise account_webauthn_prf_input and
     * webauthn_prf_input, are pairs of distinct symbols with the same shape of arguments. Each one
     * is bound separately, so each needs its own export.
     */
    external fun uniffi_colophon_ffi_fn_func_account_vault_public(`seed`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * verify_at_head takes nine arguments; owner and now are the only raw Longs among them.
     * verify_with_passkey further down takes eight, with signing where this one has member and
     * request.
     */
    external fun uniffi_colophon_ffi_fn_func_account_verify_at_head(`account`: RustBuffer.ByValue, `owner`: Long, `head`: RustBuffer.ByValue, `member`: RustBuffer.ByValue, `request`: RustBuffer.ByValue, `base`: RustBuffer.ByValue, `signedHead`: RustBuffer.ByValue, `entries`: RustBuffer.ByValue, `now`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_verify_history(`objects`: RustBuffer.ByValue, `now`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_verify_swift_predecessor(`entries`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_verify_with_passkey(`account`: RustBuffer.ByValue, `owner`: Long, `head`: RustBuffer.ByValue, `signing`: RustBuffer.ByValue, `base`: RustBuffer.ByValue, `signedHead`: RustBuffer.ByValue, `entries`: RustBuffer.ByValue, `now`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * mode is a buffer here, whereas the accountengine begin entries that take flags use a Byte.
     * Its encoding is therefore whatever the converter that builds the buffer writes.
     */
    external fun uniffi_colophon_ffi_fn_func_account_webauthn_check(`descriptor`: RustBuffer.ByValue, `body`: RustBuffer.ByValue, `derSignature`: RustBuffer.ByValue, `authenticatorData`: RustBuffer.ByValue, `clientData`: RustBuffer.ByValue, `mode`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_account_webauthn_prf_input(`salt`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * now is a RustBuffer here and in the other begin_ functions, but a raw Long in the account_
     * functions above. The wrapper has to lower each time value the way its declaration expects: a
     * buffer in one case, a plain 64-bit number in the other.
     */
    external fun uniffi_colophon_ffi_fn_func_begin_create(`owner`: RustBuffer.ByValue, `controller`: RustBuffer.ByValue, `vaultSeed`: RustBuffer.ByValue, `label`: RustBuffer.ByValue, `ownerLabel`: RustBuffer.ByValue, `namespaces`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * begin_create_with replaces the six separate creation buffers of begin_create with a single
     * options buffer, keeping now and entropy.
     */
    external fun uniffi_colophon_ffi_fn_func_begin_create_with(`options`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_func_begin_request(`libraryId`: RustBuffer.ByValue, `keys`: RustBuffer.ByValue, `label`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, `namespaces`: RustBuffer.ByValue, `access`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * The import functions from here to import_output_id all take a namespace buffer and return a
     * serialized result; none of them takes a handle.
     */
    external fun uniffi_colophon_ffi_fn_func_bind_legacy_import_state(`namespace`: RustBuffer.ByValue, `stateJson`: RustBuffer.ByValue, `outputs`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_import_identity_category(`namespace`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_import_legacy_batch(`namespace`: RustBuffer.ByValue, `operations`: RustBuffer.ByValue, `stateJson`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_import_occurrence_id(`library`: RustBuffer.ByValue, `namespace`: RustBuffer.ByValue, `source`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_import_output_id(`library`: RustBuffer.ByValue, `namespace`: RustBuffer.ByValue, `batch`: RustBuffer.ByValue, `child`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * parse_registration takes the attestation object and rp as buffers and returns its result as
     * a buffer.
     */
    external fun uniffi_colophon_ffi_fn_func_parse_registration(`attestationObject`: RustBuffer.ByValue, `rp`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * All three inputs, previous, current and importedHeads, are serialized buffers, so this
     * function has no access to any live engine handle.
     */
    external fun uniffi_colophon_ffi_fn_func_reconcile_import_prefix(`previous`: RustBuffer.ByValue, `current`: RustBuffer.ByValue, `importedHeads`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_request_info(`record`: RustBuffer.ByValue, `libraryId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_vault_public(`seedBytes`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_func_webauthn_prf_input(`salt`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The six vtable installers, one per callback interface registered in init, take a vtable
     * struct by reference and, unlike every other entry, no status argument, so no failure comes
     * back to check. Because the struct goes over as a pointer, its native memory has to stay
     * reachable from Kotlin for as long as the Rust side may still read it.
     */
    external fun uniffi_colophon_ffi_fn_init_callback_vtable_blobsource(vtable: UniffiVTableCallbackInterfaceBlobSource)
    external fun uniffi_colophon_ffi_fn_init_callback_vtable_controllerprovider(vtable: UniffiVTableCallbackInterfaceControllerProvider)
    external fun uniffi_colophon_ffi_fn_init_callback_vtable_enginerecordsource(vtable: UniffiVTableCallbackInterfaceEngineRecordSource)
    external fun uniffi_colophon_ffi_fn_init_callback_vtable_hostsource(vtable: UniffiVTableCallbackInterfaceHostSource)
    external fun uniffi_colophon_ffi_fn_init_callback_vtable_keyprovider(vtable: UniffiVTableCallbackInterfaceKeyProvider)
    external fun uniffi_colophon_ffi_fn_init_callback_vtable_swifttranslator(vtable: UniffiVTableCallbackInterfaceSwiftTranslator)
    /**
     * From here on every method entry takes the receiver handle first, then its own arguments,
     * then the status. The handle passed must not have been freed yet. The six accountaction
     * entries on these lines take nothing else and each return one buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountaction_account(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountaction_denial(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountaction_info(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountaction_kind(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountaction_prf_requests(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountaction_steps(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The two accountblobwriter entries mirror nativeblobwriter_push and nativeblobwriter_finish
     * further down: push takes a plaintext buffer and returns a buffer, while finish takes nothing
     * and returns a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountblobwriter_finish(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountblobwriter_push(`handle`: Long, `plaintext`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountcopywrite_steps(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * open_engine returns a Long handle. Its Long arguments mix kinds: transport is passed like a
     * handle, while witnessGeneration and lifecycleGeneration are plain numbers. The declaration
     * alone does not mark which is which, and the wrapper keeps them apart.
     */
    external fun uniffi_colophon_ffi_fn_method_accountcreation_open_engine(`handle`: Long, `transport`: Long, `paths`: RustBuffer.ByValue, `witnessLog`: RustBuffer.ByValue, `witnessGeneration`: Long, `saveKey`: RustBuffer.ByValue, `lifecycleGeneration`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountcreation_prf_requests(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * provide_prf returns nothing, so the only sign of rejected answers is the status struct.
     * provide_signatures on the next line does return a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountcreation_provide_prf(`handle`: Long, `answers`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_accountcreation_provide_signatures(`handle`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountcreation_stage(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountcreation_steps(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * take_result returns a buffer like the other getters, and it is decoded and freed the same
     * way.
     */
    external fun uniffi_colophon_ffi_fn_method_accountcreation_take_result(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * predRecoverableSince is a raw Long passed next to a serialized entry.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_accept_predecessor_entry(`handle`: Long, `entry`: RustBuffer.ByValue, `predRecoverableSince`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * key and pairing are both Long handles to other Rust objects; only sealed is serialized.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_accept_seed_transfer(`handle`: Long, `key`: Long, `pairing`: Long, `sealed`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_access(`handle`: Long, `namespace`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * ticks is a raw 64-bit count and the result is a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_advance(`handle`: Long, `ticks`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_apply_live(`handle`: Long, `candidates`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_apply_paths(`handle`: Long, `paths`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The accountengine begin_ entries return Long handles, except begin_unlock_epochs and
     * begin_unlock_slot, which return buffers. A wrapper therefore cannot tell from the begin_
     * prefix alone whether to wrap a handle or decode a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_add_controller(`handle`: Long, `controller`: RustBuffer.ByValue, `mode`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `rule`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_add_slot(`handle`: Long, `signer`: RustBuffer.ByValue, `plan`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * This variant of begin_add_slot passes entrySigners, signerHexKey and unlockHexKey as
     * separate buffers where begin_add_slot passes one signer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_add_slot_with_signers(`handle`: Long, `entrySigners`: RustBuffer.ByValue, `plan`: RustBuffer.ByValue, `signerHexKey`: RustBuffer.ByValue, `unlockHexKey`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * pairing is a Long handle, as it is in begin_grant_transition. All other inputs, including
     * termsJson, are buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_approve(`handle`: Long, `request`: RustBuffer.ByValue, `termsJson`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `pairing`: Long, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_blob(`handle`: Long, `namespace`: RustBuffer.ByValue, `mediaType`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_call(`handle`: Long, `key`: RustBuffer.ByValue, `links`: RustBuffer.ByValue, `audience`: RustBuffer.ByValue, `purpose`: RustBuffer.ByValue, `argsJson`: RustBuffer.ByValue, `target`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_end_my_sessions(`handle`: Long, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_end_sessions(`handle`: Long, `member`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_grant_transition(`handle`: Long, `changeJson`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `rule`: RustBuffer.ByValue, `pairing`: Long, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_import(`handle`: Long, `namespace`: RustBuffer.ByValue, `batchJson`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_keyring(`handle`: Long, `addControllers`: RustBuffer.ByValue, `addSlotsJson`: RustBuffer.ByValue, `policyJson`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * begin_link takes no entropy buffer, unlike most begin_ entries. Its range is given by start
     * and end as raw Longs.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_link(`handle`: Long, `prior`: RustBuffer.ByValue, `toSigning`: RustBuffer.ByValue, `termsJson`: RustBuffer.ByValue, `start`: Long, `end`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_live_write(`handle`: Long, `namespace`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, `payloadJson`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_propose(`handle`: Long, `namespace`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, `payloadJson`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_rekey(`handle`: Long, `namespaces`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * confirm is a single Byte, the same as in begin_rotate_vault; begin_resolution's strict is
     * also a Byte. JNA passes exactly 8 bits for it, so the wrapper has to reduce its flag to one
     * byte before the call.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_remove_controller(`handle`: Long, `remove`: RustBuffer.ByValue, `keep`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `rule`: RustBuffer.ByValue, `confirm`: Byte, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * years is a raw Long, and member, signers and entropy are buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_renew(`handle`: Long, `member`: RustBuffer.ByValue, `years`: Long, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_renew_shares(`handle`: Long, `member`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * strict is the Byte flag here; proposals is a serialized list.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_resolution(`handle`: Long, `namespace`: RustBuffer.ByValue, `strict`: Byte, `proposals`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * anchorIndex and keptIndex are raw Longs, each paired with a digest buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_resolve(`handle`: Long, `anchorIndex`: Long, `anchorDigest`: RustBuffer.ByValue, `keptIndex`: Long, `keptDigest`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `rule`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_revoke(`handle`: Long, `member`: RustBuffer.ByValue, `keep`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_rotate_vault(`handle`: Long, `signer`: RustBuffer.ByValue, `confirm`: Byte, `plans`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_suspend(`handle`: Long, `key`: RustBuffer.ByValue, `transition`: RustBuffer.ByValue, `signer`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_swift_copier_shares(`handle`: Long, `member`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * plan is a Long handle, so the swift copy plan object behind it stays on the Rust side while
     * item is serialized.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_swift_copy_write(`handle`: Long, `plan`: Long, `item`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * begin_swift_freeze, begin_swift_migration and begin_swift_veto take no entropy buffer.
     * currentEpoch here is a raw Long.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_swift_freeze(`handle`: Long, `signers`: RustBuffer.ByValue, `currentEpoch`: Long, `earlierAttempts`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * copy is a Long handle, while validFromMs, validUntilMs and nonce are raw Longs. Four of the
     * seven arguments are Longs, and the order must match the Rust signature exactly.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_swift_migration(`handle`: Long, `copy`: Long, `members`: RustBuffer.ByValue, `validFromMs`: Long, `validUntilMs`: Long, `nonce`: Long, `signers`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * transition is a Long handle here, but begin_veto below takes transition as a RustBuffer. The
     * two are different types on the wire and cannot be passed to each other.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_swift_veto(`handle`: Long, `transition`: Long, `signers`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_transition(`handle`: Long, `changeJson`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `rule`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Returns a buffer, not a handle, as does begin_unlock_slot below. The matching finish entries
     * take answers or secrets back as buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_epochs(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * atMs is a raw Long.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_slot(`handle`: Long, `atMs`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_veto(`handle`: Long, `transition`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_write(`handle`: Long, `namespace`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, `payloadJson`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * begin_write_claimed differs from begin_write by the prevId Long passed before entropy.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_begin_write_claimed(`handle`: Long, `namespace`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, `payloadJson`: RustBuffer.ByValue, `prevId`: Long, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * The three blob entries here take namespace and digest buffers. blob_chunk adds index as a
     * 64-bit Long.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_blob_availability(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * index is 8 bytes here and chunkIndex is 8 bytes in accountengine_open_blob_chunk. The
     * nativeengine and nativelibrary chunk entries declare index as Int, which is 4 bytes. A chunk
     * number of 3 goes over as a 64-bit 3 here and a 32-bit 3 there, and the width in each
     * declaration must match the Rust parameter.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_blob_chunk(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, `index`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_blob_manifest_json(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_budget_scope_unavailable(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_controllers(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The exchange entries below all take a home buffer after the handle, naming which home the
     * call acts on.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_abort(`handle`: Long, `home`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * fetchNumber is a raw Long, as in exchange_provide_call.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_answer(`handle`: Long, `home`: RustBuffer.ByValue, `fetchNumber`: Long, `answer`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * capId is a raw Long and the result is a Long handle.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_begin_call(`handle`: Long, `home`: RustBuffer.ByValue, `capId`: Long, `key`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_homes(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_next(`handle`: Long, `home`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * exchange_provide_call and exchange_set_bearer return nothing, so a rejected call or token
     * shows up only in the status struct.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_provide_call(`handle`: Long, `home`: RustBuffer.ByValue, `fetchNumber`: Long, `call`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_set_bearer(`handle`: Long, `home`: RustBuffer.ByValue, `token`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * exchange_want_blob returns a Long rather than a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_exchange_want_blob(`handle`: Long, `home`: RustBuffer.ByValue, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * action is a Long handle to an object produced by an earlier begin step. signatures is
     * serialized.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_finish(`handle`: Long, `action`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * live is a Long handle; a single signature buffer follows.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_finish_live_write(`handle`: Long, `live`: Long, `signature`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * step is a Long handle and signatures a buffer, the same shape as finish above.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_finish_move(`handle`: Long, `step`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * finish_swift_copy returns a Long handle, unlike the other accountengine finish_ entries,
     * which return buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_finish_swift_copy(`handle`: Long, `plan`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * plan and write are both Long handles, passed in that order before the signatures buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_finish_swift_copy_write(`handle`: Long, `plan`: Long, `write`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_epochs(`handle`: Long, `answers`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * slot is a raw Long here, while begin_unlock_slot returned a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_slot(`handle`: Long, `slot`: Long, `secrets`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_fork_candidates(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_head_digest(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * head_seq returns a raw Long number, decoded directly rather than through a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_head_seq(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * epoch and seq are raw Longs after the namespace buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_history_json(`handle`: Long, `namespace`: RustBuffer.ByValue, `epoch`: Long, `seq`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_homes(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_id(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_identity(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * is_locked and is_unlocked each return one Byte. They are two separate native calls, so
     * reading both gives two results that the wrapper must not assume come from the same moment.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_is_locked(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    external fun uniffi_colophon_ffi_fn_method_accountengine_is_unlocked(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * latest_epoch and revision return raw Longs for a given namespace buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_latest_epoch(`handle`: Long, `namespace`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_ledger_json(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_live_heads(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_live_verdicts(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_load(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_lock(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_me(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_members(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_missing_covered(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * now is a raw Long here, while shownTransitions and localKeys are buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_notices(`handle`: Long, `now`: Long, `shownTransitions`: RustBuffer.ByValue, `localKeys`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * chunkIndex is a 64-bit Long, unlike the Int index in the nativeengine and nativelibrary
     * chunk entries.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_open_blob_chunk(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, `chunkIndex`: Long, `ciphertext`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_open_info(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_operation_at_json(`handle`: Long, `namespace`: RustBuffer.ByValue, `path`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_owed_shares(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_pending(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_policy(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_proposals_json(`handle`: Long, `namespace`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * provide_prf returns nothing; action is a Long handle and results a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_provide_prf(`handle`: Long, `action`: Long, `results`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * query_json takes namespace, name and argsJson as three buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_query_json(`handle`: Long, `namespace`: RustBuffer.ByValue, `name`: RustBuffer.ByValue, `argsJson`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_read_blob(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_receipted_by(`handle`: Long, `object`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_record_due(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_record_verdict(`handle`: Long, `path`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_refresh(`handle`: Long, `listing`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_rejudged(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_removal_follow_up(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_required_blob_fetches(`handle`: Long, `namespace`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_revision(`handle`: Long, `namespace`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_revisions(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * save takes a nonceSeed buffer and returns the saved state as a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_save(`handle`: Long, `nonceSeed`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_set_read_scope(`handle`: Long, `namespaces`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_slots(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_source_faults(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_stale_live(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_stats(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_status(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * suggest_signers takes available and need as two buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_suggest_signers(`handle`: Long, `available`: RustBuffer.ByValue, `need`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * swift_copy_destination returns a Long handle for a library buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_swift_copy_destination(`handle`: Long, `library`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountengine_swift_predecessor(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_swift_succession(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_tools_json(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * pairing is a Long handle; the result is a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_transfer_seed(`handle`: Long, `pairing`: Long, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_verdict_of(`handle`: Long, `path`: RustBuffer.ByValue, `bytes`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * batch is a Long here, while nativeengine_verify_batch takes an Int limit and returns a Long.
     * Both entries share a name but not a signature.
     */
    external fun uniffi_colophon_ffi_fn_method_accountengine_verify_batch(`handle`: Long, `batch`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_version_paths(`handle`: Long, `listing`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_view_json(`handle`: Long, `namespace`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountengine_write_denial(`handle`: Long, `namespace`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * accounthistoryread and accountrequest share the same pair of methods: step takes nothing and
     * returns a buffer, and finish takes one signature buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accounthistoryread_finish(`handle`: Long, `signature`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accounthistoryread_step(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * generation returns a raw Long.
     */
    external fun uniffi_colophon_ffi_fn_method_accountlivewrite_generation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_accountlivewrite_state_path(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountlivewrite_step(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountmove_finish(`handle`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountmove_kind(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountmove_steps(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * abandon, confirm and reject return nothing, so their outcome is visible only in the status
     * struct.
     */
    external fun uniffi_colophon_ffi_fn_method_accountpairing_abandon(`handle`: Long, `nowUnix`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_accountpairing_commitment(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountpairing_confirm(`handle`: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_accountpairing_digits(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountpairing_qr_payload(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountpairing_receive_nonce(`handle`: Long, `na`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * receive_reveal takes the e and nb buffers, like the join constructors, plus a limiter handle
     * and nowUnix.
     */
    external fun uniffi_colophon_ffi_fn_method_accountpairing_receive_reveal(`handle`: Long, `e`: RustBuffer.ByValue, `nb`: RustBuffer.ByValue, `limiter`: Long, `nowUnix`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * reject takes a limiter handle and nowUnix and returns nothing.
     */
    external fun uniffi_colophon_ffi_fn_method_accountpairing_reject(`handle`: Long, `limiter`: Long, `nowUnix`: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * send_nonce and receive_nonce both take an na buffer and return a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_accountpairing_send_nonce(`handle`: Long, `na`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountpairing_stage(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountrequest_finish(`handle`: Long, `signature`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_accountrequest_step(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_combinedslotaction_inputs(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * advance_create returns a Long handle, while the other hostaction methods return buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_hostaction_advance_create(`handle`: Long, `responses`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_hostaction_finish(`handle`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_hostaction_finish_authority(`handle`: Long, `results`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_hostaction_record_paths(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * provider and keys are Long handles passed in from Kotlin, not serialized data.
     */
    external fun uniffi_colophon_ffi_fn_method_hostaction_sign_controller_with(`handle`: Long, `provider`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_hostaction_sign_with(`handle`: Long, `keys`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_hostaction_signing_steps(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeblobwriter_finish(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeblobwriter_push(`handle`: Long, `plaintext`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * agreement_peer takes nothing but the handle and returns a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_nativecheckpointopening_agreement_peer(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The opening's finish and the preparation's finish both return Long handles, and each takes
     * one buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_nativecheckpointopening_finish(`handle`: Long, `accountDecision`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativecheckpointpreparation_finish(`handle`: Long, `signature`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativecheckpointpreparation_signing_body(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * nativeengine methods take now as a RustBuffer, where accountengine uses raw Longs. The
     * wrapper has to serialize the time value before each of these calls.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_access(`handle`: Long, `namespace`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The nativeengine begin_ entries return buffers, not handles, unlike the accountengine begin_
     * entries above.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_begin_approve(`handle`: Long, `request`: RustBuffer.ByValue, `options`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_begin_blob(`handle`: Long, `namespace`: RustBuffer.ByValue, `mediaType`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_begin_revoke(`handle`: Long, `memberId`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_begin_unlock(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_begin_write(`handle`: Long, `namespace`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, `payload`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * checkpoint takes only an entropy buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_checkpoint(`handle`: Long, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * commit takes an action Long handle and a signatures buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_commit(`handle`: Long, `action`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * finish_unlock_many returns nothing.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_finish_unlock_many(`handle`: Long, `results`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_nativeengine_id(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_ledger(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * live_generation returns a raw Long from path, bytes and now buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_live_generation(`handle`: Long, `path`: RustBuffer.ByValue, `bytes`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativeengine_me(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_members(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * merge takes records, and merge_observed adds a versions buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_merge(`handle`: Long, `records`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_merge_observed(`handle`: Long, `records`: RustBuffer.ByValue, `versions`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * index is a 32-bit Int here, as in the nativelibrary chunk entries.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_open_blob_chunk(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, `index`: Int, `ciphertext`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_operation_at(`handle`: Long, `path`: RustBuffer.ByValue, `namespace`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_query(`handle`: Long, `namespace`: RustBuffer.ByValue, `name`: RustBuffer.ByValue, `arguments`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_records(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_records_at(`handle`: Long, `paths`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativeengine_revision(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativeengine_revisions(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * set_source returns nothing; source is a Long handle.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_set_source(`handle`: Long, `source`: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * update_versions returns nothing.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_update_versions(`handle`: Long, `versions`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * limit is a 32-bit Int and the result a Long.
     */
    external fun uniffi_colophon_ffi_fn_method_nativeengine_verify_batch(`handle`: Long, `limit`: Int, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativeengine_work(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * nativelibrary begin_ entries do not share one result type. begin_add_controller,
     * begin_add_passkey, begin_combined_slot, begin_import_grant, begin_keyring, begin_prf_slot,
     * begin_recovery_add and begin_remove_controller return Long handles, and the rest return
     * buffers. The wrapper picks its decoding per entry.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_add_controller(`handle`: Long, `controller`: RustBuffer.ByValue, `extra`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_add_passkey(`handle`: Long, `controller`: RustBuffer.ByValue, `slot`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_approve(`handle`: Long, `request`: RustBuffer.ByValue, `options`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_blob(`handle`: Long, `namespace`: RustBuffer.ByValue, `mediaType`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_call(`handle`: Long, `tool`: RustBuffer.ByValue, `input`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_combined_slot(`handle`: Long, `parts`: RustBuffer.ByValue, `label`: RustBuffer.ByValue, `secret`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_import(`handle`: Long, `namespace`: RustBuffer.ByValue, `batch`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_import_grant(`handle`: Long, `request`: RustBuffer.ByValue, `grant`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_keyring(`handle`: Long, `keyring`: RustBuffer.ByValue, `extra`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * version is a 32-bit Int, the only Int parameter among the begin_ entries.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_layout(`handle`: Long, `version`: Int, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_prf_slot(`handle`: Long, `descriptor`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_recovery_add(`handle`: Long, `controller`: RustBuffer.ByValue, `extra`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_rekey(`handle`: Long, `namespaces`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * begin_remove_controller takes six buffers; newSeed and slots sit between id and signers.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_remove_controller(`handle`: Long, `id`: RustBuffer.ByValue, `newSeed`: RustBuffer.ByValue, `slots`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_revoke(`handle`: Long, `memberId`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_unlock(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_unlock_slots(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_begin_write(`handle`: Long, `namespace`: RustBuffer.ByValue, `kind`: RustBuffer.ByValue, `payload`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * build_sealed_slot returns a buffer and takes no action handle.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_build_sealed_slot(`handle`: Long, `controller`: RustBuffer.ByValue, `label`: RustBuffer.ByValue, `extra`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_commit(`handle`: Long, `action`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_eligible_signers(`handle`: Long, `action`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * finish_authority, finish_combined_slot and finish_prf_slot each take an action Long handle
     * followed by buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_finish_authority(`handle`: Long, `action`: Long, `results`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_finish_combined_slot(`handle`: Long, `action`: Long, `secrets`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_finish_prf_slot(`handle`: Long, `action`: Long, `result`: RustBuffer.ByValue, `label`: RustBuffer.ByValue, `extra`: RustBuffer.ByValue, `entropy`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * finish_unlock and finish_unlock_slot take only buffers, no handle besides the receiver.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_finish_unlock(`handle`: Long, `step`: RustBuffer.ByValue, `shared`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_finish_unlock_slot(`handle`: Long, `option`: RustBuffer.ByValue, `secrets`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_id(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_keyring(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_ledger(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_live_generation(`handle`: Long, `path`: RustBuffer.ByValue, `bytes`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_me(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_members(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_merge(`handle`: Long, `records`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * index is a 32-bit Int, matching nativeengine_open_blob_chunk.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_open_blob_chunk(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, `index`: Int, `ciphertext`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * prepare_authority returns a Long handle.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_prepare_authority(`handle`: Long, `action`: RustBuffer.ByValue, `by`: RustBuffer.ByValue, `signers`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_query(`handle`: Long, `namespace`: RustBuffer.ByValue, `name`: RustBuffer.ByValue, `arguments`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * source is a Long handle passed last before the status, after a 32-bit index and a now
     * buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_read_blob_chunk(`handle`: Long, `namespace`: RustBuffer.ByValue, `digest`: RustBuffer.ByValue, `index`: Int, `now`: RustBuffer.ByValue, `source`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * keys is a Long handle and the result a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_ready_with(`handle`: Long, `keys`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_records(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_records_at(`handle`: Long, `paths`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_revision(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * select_controller and set_read_scope return nothing, so a rejected id or namespace list
     * appears only in the status struct.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_select_controller(`handle`: Long, `id`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_set_read_scope(`handle`: Long, `namespaces`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_tools(`handle`: Long, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_view(`handle`: Long, `namespace`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * written_operation and written_operation_json take the same four arguments and are separate
     * symbols.
     */
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_written_operation(`handle`: Long, `action`: Long, `namespace`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_nativelibrary_written_operation_json(`handle`: Long, `action`: Long, `namespace`: RustBuffer.ByValue, `now`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * generation returns a raw Long.
     */
    external fun uniffi_colophon_ffi_fn_method_pairingfailurelimiter_generation(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * is_live and may_start each return a Byte and each take one raw Long.
     */
    external fun uniffi_colophon_ffi_fn_method_pairingfailurelimiter_is_live(`handle`: Long, `liveNow`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    external fun uniffi_colophon_ffi_fn_method_pairingfailurelimiter_may_start(`handle`: Long, `generation`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * seal takes saveKey, account and nonce as buffers, the same saveKey and account that the
     * limiter open constructor takes.
     */
    external fun uniffi_colophon_ffi_fn_method_pairingfailurelimiter_seal(`handle`: Long, `saveKey`: RustBuffer.ByValue, `account`: RustBuffer.ByValue, `nonce`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * pairingtransferkey exposes only this one method besides clone and free.
     */
    external fun uniffi_colophon_ffi_fn_method_pairingtransferkey_public(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The three prfaction getters take nothing but the handle and return buffers.
     */
    external fun uniffi_colophon_ffi_fn_method_prfaction_challenge(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_prfaction_descriptor(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_prfaction_salt(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftcopyplan_library(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * limit is a raw Long; pending on the line after returns a raw Long.
     */
    external fun uniffi_colophon_ffi_fn_method_swiftcopyplan_next_batch(`handle`: Long, `limit`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftcopyplan_omissions(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftcopyplan_pending(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_swiftcopyplan_source_counts(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftcopyresult_outcome(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * slot is a raw Long in the swiftsource slot and share methods.
     */
    external fun uniffi_colophon_ffi_fn_method_swiftsource_begin_open_share(`handle`: Long, `namespace`: RustBuffer.ByValue, `slot`: Long, `principal`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsource_begin_open_slot(`handle`: Long, `slot`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsource_epochs(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * finish_open_share and finish_open_slot return nothing, so failures reach Kotlin only through
     * the status struct.
     */
    external fun uniffi_colophon_ffi_fn_method_swiftsource_finish_open_share(`handle`: Long, `namespace`: RustBuffer.ByValue, `slot`: Long, `principal`: RustBuffer.ByValue, `secret`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_swiftsource_finish_open_slot(`handle`: Long, `slot`: Long, `secrets`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_swiftsource_library(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsource_members(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * open_namespace_keys returns a Long handle.
     */
    external fun uniffi_colophon_ffi_fn_method_swiftsource_open_namespace_keys(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_colophon_ffi_fn_method_swiftsource_problems(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsource_slots(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The swiftsuccessorcreation methods follow the same pattern as accountcreation: steps, stage,
     * prf_requests, provide_prf, provide_signatures and take_result.
     */
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_ceremonies(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_prf_requests(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * provide_prf returns nothing; provide_signatures on the next line returns a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_provide_prf(`handle`: Long, `results`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_provide_signatures(`handle`: Long, `signatures`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_stage(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_steps(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_take_result(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * unpaired takes only the handle and returns a buffer.
     */
    external fun uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_unpaired(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
}
