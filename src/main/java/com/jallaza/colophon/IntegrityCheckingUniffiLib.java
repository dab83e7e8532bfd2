package com.jallaza.colophon;

import com.sun.jna.Native;

/**
 * Holds only the native checksum and contract-version entry points of the colophon_ffi library.
 * Touching the class first runs the static block below, which binds every native method and runs
 * both checks before anything else can be called.
 */
public final class IntegrityCheckingUniffiLib {
    /**
     * Static initializers run in source order, so this field is assigned before the static block
     * runs and is never null when it is passed to the two checks. Building it before registration
     * is harmless because the constructor calls no native method.
     */
    public static final IntegrityCheckingUniffiLib INSTANCE = new IntegrityCheckingUniffiLib();

    static {
        // This must come before the two checks. A native method that has not been registered
        // throws UnsatisfiedLinkError when it is called, and the checks only receive INSTANCE to
        // work with. No function mapper is given, so JNA binds each native method by its exact
        // Java name. Every declaration below must therefore match an exported symbol of the
        // library character for character. A method with no matching symbol makes this
        // registration fail, which takes down the whole class.
        Native.register(IntegrityCheckingUniffiLib.class, Colophon_ffiKt.findLibraryName("colophon_ffi"));
        // Any exception thrown here or on the next line aborts class initialization. The first
        // access then fails with ExceptionInInitializerError, and every later access fails with
        // NoClassDefFoundError. No caller can reach the native methods of a library that failed
        // its checks.
        Colophon_ffiKt.uniffiCheckContractApiVersion(INSTANCE);
        // This runs only if the contract check above returned normally. Both checks therefore pass
        // or the class never becomes usable.
        Colophon_ffiKt.uniffiCheckApiChecksums(INSTANCE);
    }

    // Integrity check functions only
    public native int uniffi_colophon_ffi_checksum_func_account_controller_json();
    /**
     * Every declaration here takes no arguments and returns int. JNA cannot read native
     * signatures, so it relies on these declarations matching what the library exports. The order
     * of the list makes no difference to binding, because symbols are looked up by name. To add an
     * entry, use the exported name exactly. An entry whose symbol is gone from the library breaks
     * registration for all of them.
     */
    public native int uniffi_colophon_ffi_checksum_func_account_current_webauthn_controller();
    public native int uniffi_colophon_ffi_checksum_func_account_default_policy();
    public native int uniffi_colophon_ffi_checksum_func_account_format_date();
    public native int uniffi_colophon_ffi_checksum_func_account_history_page();
    public native int uniffi_colophon_ffi_checksum_func_account_history_page_path();
    public native int uniffi_colophon_ffi_checksum_func_account_key_id();
    public native int uniffi_colophon_ffi_checksum_func_account_map_swift_role();
    public native int uniffi_colophon_ffi_checksum_func_account_passkey_points();
    public native int uniffi_colophon_ffi_checksum_func_account_request_info();
    public native int uniffi_colophon_ffi_checksum_func_account_vault_public();
    public native int uniffi_colophon_ffi_checksum_func_account_verify_at_head();
    public native int uniffi_colophon_ffi_checksum_func_account_verify_history();
    public native int uniffi_colophon_ffi_checksum_func_account_verify_swift_predecessor();
    public native int uniffi_colophon_ffi_checksum_func_account_verify_with_passkey();
    public native int uniffi_colophon_ffi_checksum_func_account_webauthn_check();
    public native int uniffi_colophon_ffi_checksum_func_account_webauthn_prf_input();
    public native int uniffi_colophon_ffi_checksum_func_begin_create();
    public native int uniffi_colophon_ffi_checksum_func_begin_create_with();
    public native int uniffi_colophon_ffi_checksum_func_begin_request();
    public native int uniffi_colophon_ffi_checksum_func_bind_legacy_import_state();
    public native int uniffi_colophon_ffi_checksum_func_import_identity_category();
    public native int uniffi_colophon_ffi_checksum_func_import_legacy_batch();
    public native int uniffi_colophon_ffi_checksum_func_import_occurrence_id();
    public native int uniffi_colophon_ffi_checksum_func_import_output_id();
    public native int uniffi_colophon_ffi_checksum_func_parse_registration();
    public native int uniffi_colophon_ffi_checksum_func_reconcile_import_prefix();
    public native int uniffi_colophon_ffi_checksum_func_request_info();
    public native int uniffi_colophon_ffi_checksum_func_vault_public();
    public native int uniffi_colophon_ffi_checksum_func_webauthn_prf_input();
    /**
     * The method-checksum entries start here, kept together and sorted by name like the func
     * entries above them.
     */
    public native int uniffi_colophon_ffi_checksum_method_accountaction_account();
    public native int uniffi_colophon_ffi_checksum_method_accountaction_denial();
    public native int uniffi_colophon_ffi_checksum_method_accountaction_info();
    public native int uniffi_colophon_ffi_checksum_method_accountaction_kind();
    public native int uniffi_colophon_ffi_checksum_method_accountaction_prf_requests();
    public native int uniffi_colophon_ffi_checksum_method_accountaction_steps();
    public native int uniffi_colophon_ffi_checksum_method_accountblobwriter_finish();
    public native int uniffi_colophon_ffi_checksum_method_accountblobwriter_push();
    public native int uniffi_colophon_ffi_checksum_method_accountcopywrite_steps();
    public native int uniffi_colophon_ffi_checksum_method_accountcreation_open_engine();
    public native int uniffi_colophon_ffi_checksum_method_accountcreation_prf_requests();
    public native int uniffi_colophon_ffi_checksum_method_accountcreation_provide_prf();
    public native int uniffi_colophon_ffi_checksum_method_accountcreation_provide_signatures();
    public native int uniffi_colophon_ffi_checksum_method_accountcreation_stage();
    public native int uniffi_colophon_ffi_checksum_method_accountcreation_steps();
    public native int uniffi_colophon_ffi_checksum_method_accountcreation_take_result();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_accept_predecessor_entry();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_accept_seed_transfer();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_access();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_advance();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_apply_live();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_apply_paths();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_add_controller();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_add_slot();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_add_slot_with_signers();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_approve();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_blob();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_call();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_end_my_sessions();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_end_sessions();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_grant_transition();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_import();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_keyring();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_link();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_live_write();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_propose();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_rekey();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_remove_controller();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_renew();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_renew_shares();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_resolution();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_resolve();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_revoke();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_rotate_vault();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_suspend();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_copier_shares();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_copy_write();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_freeze();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_migration();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_swift_veto();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_transition();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_unlock_epochs();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_unlock_slot();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_veto();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_write();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_begin_write_claimed();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_blob_availability();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_blob_chunk();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_blob_manifest_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_budget_scope_unavailable();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_controllers();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_abort();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_answer();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_begin_call();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_homes();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_next();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_provide_call();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_set_bearer();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_exchange_want_blob();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_finish();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_finish_live_write();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_finish_move();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_finish_swift_copy();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_finish_swift_copy_write();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_finish_unlock_epochs();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_finish_unlock_slot();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_fork_candidates();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_head_digest();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_head_seq();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_history_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_homes();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_id();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_identity();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_is_locked();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_is_unlocked();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_latest_epoch();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_ledger_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_live_heads();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_live_verdicts();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_load();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_lock();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_me();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_members();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_missing_covered();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_notices();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_open_blob_chunk();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_open_info();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_operation_at_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_owed_shares();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_pending();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_policy();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_proposals_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_provide_prf();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_query_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_read_blob();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_receipted_by();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_record_due();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_record_verdict();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_refresh();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_rejudged();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_removal_follow_up();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_required_blob_fetches();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_revision();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_revisions();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_save();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_set_read_scope();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_slots();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_source_faults();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_stale_live();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_stats();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_status();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_suggest_signers();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_swift_copy_destination();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_swift_predecessor();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_swift_succession();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_tools_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_transfer_seed();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_verdict_of();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_verify_batch();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_version_paths();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_view_json();
    public native int uniffi_colophon_ffi_checksum_method_accountengine_write_denial();
    public native int uniffi_colophon_ffi_checksum_method_accounthistoryread_finish();
    public native int uniffi_colophon_ffi_checksum_method_accounthistoryread_step();
    public native int uniffi_colophon_ffi_checksum_method_accountlivewrite_generation();
    public native int uniffi_colophon_ffi_checksum_method_accountlivewrite_state_path();
    public native int uniffi_colophon_ffi_checksum_method_accountlivewrite_step();
    public native int uniffi_colophon_ffi_checksum_method_accountmove_finish();
    public native int uniffi_colophon_ffi_checksum_method_accountmove_kind();
    public native int uniffi_colophon_ffi_checksum_method_accountmove_steps();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_abandon();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_commitment();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_confirm();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_digits();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_qr_payload();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_receive_nonce();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_receive_reveal();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_reject();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_send_nonce();
    public native int uniffi_colophon_ffi_checksum_method_accountpairing_stage();
    public native int uniffi_colophon_ffi_checksum_method_accountrequest_finish();
    public native int uniffi_colophon_ffi_checksum_method_accountrequest_step();
    public native int uniffi_colophon_ffi_checksum_method_blobsource_read();
    public native int uniffi_colophon_ffi_checksum_method_combinedslotaction_inputs();
    public native int uniffi_colophon_ffi_checksum_method_controllerprovider_agree();
    public native int uniffi_colophon_ffi_checksum_method_controllerprovider_assert();
    public native int uniffi_colophon_ffi_checksum_method_controllerprovider_descriptor();
    public native int uniffi_colophon_ffi_checksum_method_controllerprovider_form();
    public native int uniffi_colophon_ffi_checksum_method_controllerprovider_sign();
    public native int uniffi_colophon_ffi_checksum_method_enginerecordsource_read();
    public native int uniffi_colophon_ffi_checksum_method_hostaction_advance_create();
    public native int uniffi_colophon_ffi_checksum_method_hostaction_finish();
    public native int uniffi_colophon_ffi_checksum_method_hostaction_finish_authority();
    public native int uniffi_colophon_ffi_checksum_method_hostaction_record_paths();
    public native int uniffi_colophon_ffi_checksum_method_hostaction_sign_controller_with();
    public native int uniffi_colophon_ffi_checksum_method_hostaction_sign_with();
    public native int uniffi_colophon_ffi_checksum_method_hostaction_signing_steps();
    public native int uniffi_colophon_ffi_checksum_method_hostsource_read();
    public native int uniffi_colophon_ffi_checksum_method_hostsource_read_blob();
    public native int uniffi_colophon_ffi_checksum_method_keyprovider_agree();
    public native int uniffi_colophon_ffi_checksum_method_keyprovider_agreement_public_key();
    public native int uniffi_colophon_ffi_checksum_method_keyprovider_sign();
    public native int uniffi_colophon_ffi_checksum_method_keyprovider_signing_public_key();
    public native int uniffi_colophon_ffi_checksum_method_nativeblobwriter_finish();
    public native int uniffi_colophon_ffi_checksum_method_nativeblobwriter_push();
    public native int uniffi_colophon_ffi_checksum_method_nativecheckpointopening_agreement_peer();
    public native int uniffi_colophon_ffi_checksum_method_nativecheckpointopening_finish();
    public native int uniffi_colophon_ffi_checksum_method_nativecheckpointpreparation_finish();
    public native int uniffi_colophon_ffi_checksum_method_nativecheckpointpreparation_signing_body();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_access();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_begin_approve();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_begin_blob();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_begin_revoke();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_begin_unlock();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_begin_write();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_checkpoint();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_commit();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_finish_unlock_many();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_id();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_ledger();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_live_generation();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_me();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_members();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_merge();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_merge_observed();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_open_blob_chunk();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_operation_at();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_query();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_records();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_records_at();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_revision();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_revisions();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_set_source();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_update_versions();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_verify_batch();
    public native int uniffi_colophon_ffi_checksum_method_nativeengine_work();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_add_controller();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_add_passkey();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_approve();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_blob();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_call();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_combined_slot();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_import();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_import_grant();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_keyring();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_layout();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_prf_slot();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_recovery_add();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_rekey();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_remove_controller();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_revoke();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_unlock();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_unlock_slots();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_begin_write();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_build_sealed_slot();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_commit();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_eligible_signers();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_finish_authority();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_finish_combined_slot();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_finish_prf_slot();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_finish_unlock();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_finish_unlock_slot();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_id();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_keyring();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_ledger();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_live_generation();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_me();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_members();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_merge();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_open_blob_chunk();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_prepare_authority();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_query();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_read_blob_chunk();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_ready_with();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_records();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_records_at();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_revision();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_select_controller();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_set_read_scope();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_tools();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_view();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_written_operation();
    public native int uniffi_colophon_ffi_checksum_method_nativelibrary_written_operation_json();
    public native int uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_generation();
    public native int uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_is_live();
    public native int uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_may_start();
    public native int uniffi_colophon_ffi_checksum_method_pairingfailurelimiter_seal();
    public native int uniffi_colophon_ffi_checksum_method_pairingtransferkey_public();
    public native int uniffi_colophon_ffi_checksum_method_prfaction_challenge();
    public native int uniffi_colophon_ffi_checksum_method_prfaction_descriptor();
    public native int uniffi_colophon_ffi_checksum_method_prfaction_salt();
    public native int uniffi_colophon_ffi_checksum_method_swiftcopyplan_library();
    public native int uniffi_colophon_ffi_checksum_method_swiftcopyplan_next_batch();
    public native int uniffi_colophon_ffi_checksum_method_swiftcopyplan_omissions();
    public native int uniffi_colophon_ffi_checksum_method_swiftcopyplan_pending();
    public native int uniffi_colophon_ffi_checksum_method_swiftcopyplan_source_counts();
    public native int uniffi_colophon_ffi_checksum_method_swiftcopyresult_outcome();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_begin_open_share();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_begin_open_slot();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_epochs();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_finish_open_share();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_finish_open_slot();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_library();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_members();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_open_namespace_keys();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_problems();
    public native int uniffi_colophon_ffi_checksum_method_swiftsource_slots();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_ceremonies();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_prf_requests();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_provide_prf();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_provide_signatures();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_stage();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_steps();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_take_result();
    public native int uniffi_colophon_ffi_checksum_method_swiftsuccessorcreation_unpaired();
    public native int uniffi_colophon_ffi_checksum_method_swifttranslator_translate();
    /**
     * The constructor-checksum entries start here. The same exact-name rule applies.
     */
    public native int uniffi_colophon_ffi_checksum_constructor_accountcreation_begin();
    public native int uniffi_colophon_ffi_checksum_constructor_accountengine_open();
    public native int uniffi_colophon_ffi_checksum_constructor_accounthistoryread_prepare();
    public native int uniffi_colophon_ffi_checksum_constructor_accounthistoryread_prepare_passkey();
    public native int uniffi_colophon_ffi_checksum_constructor_accountmove_begin_upgrade();
    public native int uniffi_colophon_ffi_checksum_constructor_accountpairing_existing_receive_commitment();
    public native int uniffi_colophon_ffi_checksum_constructor_accountpairing_existing_scan_qr();
    public native int uniffi_colophon_ffi_checksum_constructor_accountpairing_join();
    public native int uniffi_colophon_ffi_checksum_constructor_accountpairing_join_qr();
    public native int uniffi_colophon_ffi_checksum_constructor_accountpairing_scan_request();
    public native int uniffi_colophon_ffi_checksum_constructor_accountrequest_prepare();
    public native int uniffi_colophon_ffi_checksum_constructor_nativecheckpointopening_new();
    public native int uniffi_colophon_ffi_checksum_constructor_nativecheckpointpreparation_new();
    public native int uniffi_colophon_ffi_checksum_constructor_nativeengine_open();
    public native int uniffi_colophon_ffi_checksum_constructor_nativeengine_open_inventory();
    public native int uniffi_colophon_ffi_checksum_constructor_nativelibrary_open();
    public native int uniffi_colophon_ffi_checksum_constructor_pairingfailurelimiter_fresh();
    public native int uniffi_colophon_ffi_checksum_constructor_pairingfailurelimiter_open();
    public native int uniffi_colophon_ffi_checksum_constructor_pairingtransferkey_create();
    public native int uniffi_colophon_ffi_checksum_constructor_swiftcopydestination_empty();
    public native int uniffi_colophon_ffi_checksum_constructor_swiftcopyplan_read();
    public native int uniffi_colophon_ffi_checksum_constructor_swiftsource_read();
    public native int uniffi_colophon_ffi_checksum_constructor_swiftsuccessorcreation_begin();
    /**
     * Unlike the lines above, this symbol has no checksum segment in its name. It is the library's
     * contract version, declared here so that it is bound by the same registration as the
     * checksums.
     */
    public native int ffi_colophon_ffi_uniffi_contract_version();

    /**
     * Private, so INSTANCE is the only object. It carries no fields, and every native method is
     * bound on the class, so one object is enough.
     */
    private IntegrityCheckingUniffiLib() {
    }

    /**
     * The body is empty. Calling this method requires INSTANCE, and reading INSTANCE runs the
     * static block. Once the call returns, registration and both checks have already passed. If
     * they failed, the call never starts: the class access throws instead. The $ in the name is a
     * legal Java identifier character, and the method must keep this exact spelling for any code
     * that calls it by name.
     */
    public void ensureInitialized$colophon_android_release() {
        // No initialization needed
    }
}
