/*
 * Binds a fixed set of no-argument native entry points of the colophon_ffi library and requires
 * the library to pass a contract-version check and a checksum check before any caller gets
 * through. Both checks run once, in the object's initializer, right after registration. Callers
 * start that chain only by touching the object, for example through ensureInitialized. The
 * declarations fall into four runs in a fixed layout: func checksums, method checksums,
 * constructor checksums and the contract version. The object keeps no fields of its own, only its
 * native bindings.
 */
package com.jallaza.colophon

import com.sun.jna.Native

/**
 * Holds only the native checksum and contract-version entry points of the colophon_ffi library.
 * Touching the object first runs the init block below, which binds every native method and runs
 * both checks before anything else can be called.
 */
internal object IntegrityCheckingUniffiLib {

    /**
     * The JVM runs this block at most once for the loaded class. If two threads reach the object
     * at the same time, the second waits until the first finishes the block, so neither sees the
     * object half registered or before the checks have returned. As a result, a native check that
     * hangs blocks every thread that touches the object, and a failed initialization cannot be
     * retried without loading the class again.
     */
    init {
        // This must come before the two checks. A native method that has not been registered
        // throws UnsatisfiedLinkError when it is called, and the checks only receive this object to
        // work with. No function mapper is given, so JNA binds each native method by its exact
        // Java name. Every declaration below must therefore match an exported symbol of the
        // library character for character. A method with no matching symbol makes this
        // registration fail, which takes down the whole class.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("colophon_ffi"))
        // Any exception thrown here or on the next line aborts class initialization. The first
        // access then fails with ExceptionInInitializerError, and every later access fails with
        // NoClassDefFoundError. No caller can reach the native methods of a library that failed
        // its checks.
        uniffiCheckContractApiVersion(this)
        // This runs only if the contract check above returned normally. Both checks therefore pass
        // or the class never becomes usable.
        uniffiCheckApiChecksums(this)
    }

    // Integrity check functions only
    external fun uniffi_colophon_ffi_checksum_func_account_controller_json(): Short
    /**
     * Every declaration here takes no arguments and returns the native u16 as Short. JNA cannot read native
     * signatures, so it relies on these declarations matching what the library exports. The order
     * of the list makes no difference to binding, because symbols are looked up by name. To add an
     * entry, use the exported name exactly. An entry whose symbol is gone from the library breaks
     * registration for all of them.
     */
    external fun uniffi_colophon_ffi_checksum_func_account_current_webauthn_controller(): Short
    /**
     * A u16 from the library lands in a signed Short. Values up to 32767 read unchanged, while
     * 40000 reads as 40000 - 65536 = -25536. Any expected value it is compared with must use the
     * same signed reading, or a matching checksum would look like a mismatch.
     */
    external fun uniffi_colophon_ffi_checksum_func_account_default_policy(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_format_date(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_history_page(): Short
    /**
     * account_history_page and account_history_page_path are two separate exported names. A shared
     * prefix does not join them, so neither declaration stands in for the other.
     */
    external fun uniffi_colophon_ffi_checksum_func_account_history_page_path(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_key_id(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_map_swift_role(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_passkey_points(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_request_info(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_vault_public(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_verify_at_head(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_verify_history(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_verify_swift_predecessor(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_verify_with_passkey(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_webauthn_check(): Short
    external fun uniffi_colophon_ffi_checksum_func_account_webauthn_prf_input(): Short
    /**
     * Kotlin rejects two parameterless declarations with the same name in one object. A name
     * pasted in twice therefore fails at compile time, before registration is ever reached.
     */
    external fun uniffi_colophon_ffi_checksum_func_begin_create(): Short
    external fun uniffi_colophon_ffi_checksum_func_begin_create_with(): Short
    external fun uniffi_colophon_ffi_checksum_func_begin_request(): Short
    external fun uniffi_colophon_ffi_checksum_func_bind_legacy_import_state(): Short
    /**
     * New func entries go where their names sort. A name starting with c, for example, belongs
     * between bind_legacy_import_state and import_identity_category.
     */
    external fun uniffi_colophon_ffi_checksum_func_import_identity_category(): Short
    external fun uniffi_colophon_ffi_checksum_func_import_legacy_batch(): Short
    external fun uniffi_colophon_ffi_checksum_func_import_occurrence_id(): Short
    external fun uniffi_colophon_ffi_checksum_func_import_output_id(): Short
    external fun uniffi_colophon_ffi_checksum_func_parse_registration(): Short
    external fun uniffi_colophon_ffi_checksum_func_reconcile_import_prefix(): Short
    /**
     * request_info, vault_public and webauthn_prf_input each appear twice in this run, once bare
     * and once after account_. That makes six distinct symbols, so editing one form of a name
     * changes a different binding from the other form.
     */
    external fun uniffi_colophon_ffi_checksum_func_request_info(): Short
    external fun uniffi_colophon_ffi_checksum_func_vault_public(): Short
    /**
     * This is the last func entry. A func name that sorts after webauthn_prf_input still goes
     * here, before the method block, because entries are grouped by kind first and sorted by name
     * only within each group.
     */
    external fun uniffi_colophon_ffi_checksum_func_webauthn_prf_input(): Short
    /**
     * The method-checksum entries start here, kept together and sorted by name like the func
     * entries above them.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountaction_account(): Short
    /**
     * Method entries are named method_, then the owning type in lowercase, then the method. The
     * type segment is what separates entries such as accountaction_account here from the
     * accountengine entries further down.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountaction_denial(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountaction_info(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountaction_kind(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountaction_prf_requests(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountaction_steps(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountblobwriter_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountblobwriter_push(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountcopywrite_steps(): Short
    /**
     * The accountcreation entries cover its methods only. Its constructor, begin, is declared in
     * the constructor run below under constructor_accountcreation_begin.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountcreation_open_engine(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountcreation_prf_requests(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountcreation_provide_prf(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountcreation_provide_signatures(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountcreation_stage(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountcreation_steps(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountcreation_take_result(): Short
    /**
     * The accountengine entries run unbroken from here to write_denial, 116 names in all, the
     * longest block. Inside it the begin_ names form their own cluster, because sorting uses the
     * whole name after accountengine_.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountengine_accept_predecessor_entry(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_accept_seed_transfer(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_access(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_advance(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_apply_live(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_apply_paths(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_add_controller(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_add_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_add_slot_with_signers(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_approve(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_blob(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_call(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_end_my_sessions(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_end_sessions(): Short
    /**
     * begin_grant_transition and begin_transition are distinct symbols. They sit apart because
     * grant_ sorts ahead of most of the begin_ names between them.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_grant_transition(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_import(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_keyring(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_link(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_live_write(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_propose(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_rekey(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_remove_controller(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_renew(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_renew_shares(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_resolution(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_resolve(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_revoke(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_rotate_vault(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_suspend(): Short
    /**
     * Five begin_swift_ entries sit together here. A new begin_swift_ name sorts into this
     * cluster, not next to later swift names such as swift_predecessor.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_copier_shares(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_copy_write(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_freeze(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_migration(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_veto(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_transition(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_unlock_epochs(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_unlock_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_veto(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_write(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_begin_write_claimed(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_blob_availability(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_blob_chunk(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_blob_manifest_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_budget_scope_unavailable(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_controllers(): Short
    /**
     * The eight exchange_ entries are bound like the rest, and JNA matches only whole names.
     * exchange_begin_call and the earlier begin_call are therefore two separate symbols.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_abort(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_answer(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_begin_call(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_homes(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_next(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_provide_call(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_set_bearer(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_exchange_want_blob(): Short
    /**
     * accountengine_finish is one of several finish entries, alongside hostaction_finish,
     * accountmove_finish and others. Only the type segment tells them apart, so copying a
     * neighbouring line without changing that segment produces a duplicate that will not compile.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountengine_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_finish_live_write(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_finish_move(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_finish_swift_copy(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_finish_swift_copy_write(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_finish_unlock_epochs(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_finish_unlock_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_fork_candidates(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_head_digest(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_head_seq(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_history_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_homes(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_id(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_identity(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_is_locked(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_is_unlocked(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_latest_epoch(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_ledger_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_live_heads(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_live_verdicts(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_load(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_lock(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_me(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_members(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_missing_covered(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_notices(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_open_blob_chunk(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_open_info(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_operation_at_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_owed_shares(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_pending(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_policy(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_proposals_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_provide_prf(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_query_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_read_blob(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_receipted_by(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_record_due(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_record_verdict(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_refresh(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_rejudged(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_removal_follow_up(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_required_blob_fetches(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_revision(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_revisions(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_save(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_set_read_scope(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_slots(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_source_faults(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_stale_live(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_stats(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_status(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_suggest_signers(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_swift_copy_destination(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_swift_predecessor(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_swift_succession(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_tools_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_transfer_seed(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_verdict_of(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_verify_batch(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_version_paths(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_view_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountengine_write_denial(): Short
    /**
     * accounthistoryread has its methods here and two constructors below, prepare and
     * prepare_passkey. The method_ and constructor_ segments keep such names from clashing even
     * when the type is the same.
     */
    external fun uniffi_colophon_ffi_checksum_method_accounthistoryread_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_accounthistoryread_step(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountlivewrite_generation(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountlivewrite_state_path(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountlivewrite_step(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountmove_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountmove_kind(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountmove_steps(): Short
    /**
     * Ten accountpairing methods are declared here and five accountpairing constructors below. A
     * pairing entry has to be placed by kind as well as by type.
     */
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_abandon(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_commitment(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_confirm(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_digits(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_qr_payload(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_receive_nonce(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_receive_reveal(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_reject(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_send_nonce(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountpairing_stage(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountrequest_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_accountrequest_step(): Short
    /**
     * The blobsource, controllerprovider, enginerecordsource, hostsource, keyprovider and
     * swifttranslator segments in these names match, in lowercase, the six callback-interface
     * converter objects of this package, such as FfiConverterTypeBlobSource.
     */
    external fun uniffi_colophon_ffi_checksum_method_blobsource_read(): Short
    external fun uniffi_colophon_ffi_checksum_method_combinedslotaction_inputs(): Short
    external fun uniffi_colophon_ffi_checksum_method_controllerprovider_agree(): Short
    external fun uniffi_colophon_ffi_checksum_method_controllerprovider_assert(): Short
    external fun uniffi_colophon_ffi_checksum_method_controllerprovider_descriptor(): Short
    external fun uniffi_colophon_ffi_checksum_method_controllerprovider_form(): Short
    external fun uniffi_colophon_ffi_checksum_method_controllerprovider_sign(): Short
    external fun uniffi_colophon_ffi_checksum_method_enginerecordsource_read(): Short
    /**
     * These seven hostaction entries carry the same suffixes as the seven native method calls
     * HostAction makes through UniffiLib, from advance_create to signing_steps. Those calls pass a
     * UniffiRustCallStatus and check it afterwards. These checksum calls take nothing and return
     * their value directly.
     */
    external fun uniffi_colophon_ffi_checksum_method_hostaction_advance_create(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostaction_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostaction_finish_authority(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostaction_record_paths(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostaction_sign_controller_with(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostaction_sign_with(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostaction_signing_steps(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostsource_read(): Short
    external fun uniffi_colophon_ffi_checksum_method_hostsource_read_blob(): Short
    external fun uniffi_colophon_ffi_checksum_method_keyprovider_agree(): Short
    external fun uniffi_colophon_ffi_checksum_method_keyprovider_agreement_public_key(): Short
    external fun uniffi_colophon_ffi_checksum_method_keyprovider_sign(): Short
    external fun uniffi_colophon_ffi_checksum_method_keyprovider_signing_public_key(): Short
    /**
     * nativeblobwriter and accountblobwriter each declare finish and push. The type segment is the
     * only difference between the two pairs.
     */
    external fun uniffi_colophon_ffi_checksum_method_nativeblobwriter_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeblobwriter_push(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativecheckpointopening_agreement_peer(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativecheckpointopening_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativecheckpointpreparation_finish(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativecheckpointpreparation_signing_body(): Short
    /**
     * nativeengine repeats several accountengine method names, such as access, begin_approve and
     * begin_blob. The type segment makes each of these a different symbol, so a new entry must go
     * under the type it belongs to, not under the first similar name found.
     */
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_access(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_begin_approve(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_begin_blob(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_begin_revoke(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_begin_unlock(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_begin_write(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_checkpoint(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_commit(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_finish_unlock_many(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_id(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_ledger(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_live_generation(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_me(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_members(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_merge(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_merge_observed(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_open_blob_chunk(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_operation_at(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_query(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_records(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_records_at(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_revision(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_revisions(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_set_source(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_update_versions(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_verify_batch(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativeengine_work(): Short
    /**
     * nativelibrary has the second-longest run, 47 entries through written_operation_json. It
     * shares many method names with nativeengine and accountengine, and the same type-segment rule
     * applies.
     */
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_add_controller(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_add_passkey(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_approve(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_blob(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_call(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_combined_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_import(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_import_grant(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_keyring(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_layout(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_prf_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_recovery_add(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_rekey(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_remove_controller(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_revoke(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_unlock(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_unlock_slots(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_begin_write(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_build_sealed_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_commit(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_eligible_signers(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_finish_authority(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_finish_combined_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_finish_prf_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_finish_unlock(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_finish_unlock_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_id(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_keyring(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_ledger(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_live_generation(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_me(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_members(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_merge(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_open_blob_chunk(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_prepare_authority(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_query(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_read_blob_chunk(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_ready_with(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_records(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_records_at(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_revision(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_select_controller(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_set_read_scope(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_tools(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_view(): Short
    /**
     * written_operation and written_operation_json are two symbols, because the _json suffix is
     * part of the name JNA looks up.
     */
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_written_operation(): Short
    external fun uniffi_colophon_ffi_checksum_method_nativelibrary_written_operation_json(): Short
    external fun uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_generation(): Short
    external fun uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_is_live(): Short
    external fun uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_may_start(): Short
    external fun uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_seal(): Short
    external fun uniffi_colophon_ffi_checksum_method_pairingtransferkey_public(): Short
    external fun uniffi_colophon_ffi_checksum_method_prfaction_challenge(): Short
    external fun uniffi_colophon_ffi_checksum_method_prfaction_descriptor(): Short
    external fun uniffi_colophon_ffi_checksum_method_prfaction_salt(): Short
    /**
     * swiftcopyplan has its methods here and a read constructor below. swiftcopyresult shares the
     * swiftcopy prefix but is a separate type segment with its own single entry.
     */
    external fun uniffi_colophon_ffi_checksum_method_swiftcopyplan_library(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftcopyplan_next_batch(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftcopyplan_omissions(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftcopyplan_pending(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftcopyplan_source_counts(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftcopyresult_outcome(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_begin_open_share(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_begin_open_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_epochs(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_finish_open_share(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_finish_open_slot(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_library(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_members(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_open_namespace_keys(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_problems(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsource_slots(): Short
    /**
     * swiftsuccessorcreation repeats six of accountcreation's seven method names, from
     * prf_requests to take_result, and adds ceremonies and unpaired. Its constructor is also named
     * begin.
     */
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_ceremonies(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_prf_requests(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_provide_prf(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_provide_signatures(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_stage(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_steps(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_take_result(): Short
    external fun uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_unpaired(): Short
    /**
     * This is the last method entry. A method name that sorts after swifttranslator_translate goes
     * here, before the constructor run.
     */
    external fun uniffi_colophon_ffi_checksum_method_swifttranslator_translate(): Short
    /**
     * The constructor-checksum entries start here. The same exact-name rule applies.
     */
    external fun uniffi_colophon_ffi_checksum_constructor_accountcreation_begin(): Short
    /**
     * Constructor entries follow the same pattern as method entries: constructor_, then the
     * lowercase type, then the constructor's name. open appears for accountengine, nativeengine,
     * nativelibrary and pairingfailurelimiter, and each of these is its own symbol.
     */
    external fun uniffi_colophon_ffi_checksum_constructor_accountengine_open(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accounthistoryread_prepare(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accounthistoryread_prepare_passkey(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accountmove_begin_upgrade(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accountpairing_existing_receive_commitment(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accountpairing_existing_scan_qr(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accountpairing_join(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accountpairing_join_qr(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accountpairing_scan_request(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_accountrequest_prepare(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_nativecheckpointopening_new(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_nativecheckpointpreparation_new(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_nativeengine_open(): Short
    /**
     * open_inventory is a second nativeengine constructor next to open. A type can have several
     * constructor entries, each with its own declaration.
     */
    external fun uniffi_colophon_ffi_checksum_constructor_nativeengine_open_inventory(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_nativelibrary_open(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_pairingfailurelimiter_fresh(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_pairingfailurelimiter_open(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_pairingtransferkey_create(): Short
    /**
     * swiftcopydestination appears only in this constructor run. No method entry carries that type
     * segment.
     */
    external fun uniffi_colophon_ffi_checksum_constructor_swiftcopydestination_empty(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_swiftcopyplan_read(): Short
    external fun uniffi_colophon_ffi_checksum_constructor_swiftsource_read(): Short
    /**
     * This is the last checksum entry. The contract version below returns Int rather than Short,
     * so a new checksum belongs above this line, with its own kind, not beside the version.
     */
    external fun uniffi_colophon_ffi_checksum_constructor_swiftsuccessorcreation_begin(): Short
    /**
     * Unlike the lines above, this symbol has no checksum segment in its name. It is the library's
     * contract version, declared here so that it is bound by the same registration as the
     * checksums.
     */
    external fun ffi_colophon_ffi_uniffi_contract_version(): Int

    /**
     * The body is empty. Calling this method touches the object, which runs the init block. Once
     * the call returns, registration and both checks have already passed. If they failed, the call
     * never starts: the object access throws instead.
     */
    fun ensureInitialized() {
        // No initialization needed
    }
}
