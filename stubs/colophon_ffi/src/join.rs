//! Joining an account from its home: a history read signed by the joining device's key, the history's pages, and
//! the verification of the history at the sequence and head an invite names.
//!
//! - The read's `Authorization` is `ColophonRead <b64 envelope>`, the envelope of a `read` body (account, the
//!   sequence and head read at, the reader's signing key, audience, path, request id, created) signed by that key,
//!   or by a passkey (`preparePasskey`: a WebAuthn step, whose challenge is the body's SHA-256).
//! - A passkey's key is recovered from its assertion (`accountPasskeyPoints`): the P-256 points whose signature over
//!   SHA-256(authenticatorData || SHA-256(clientData)) it is, once the client data's challenge and the relying
//!   party's hash in the authenticator data are the expected ones.
//! - A page (`GET <home>/history/<offset>`) answers `{"entries": [b64 authority record, ...], "more": bool}`.
//! - The home's head (`GET <home>/head`) answers `{"account", "seq", "head"}`, the head being the SHA-256 (hex) of
//!   the authority record at that sequence.

use crate::engine::*;
use crate::host::*;
use crate::json::Json;
use crate::types::*;
use crate::util::*;
use crate::*;

const UNAVAILABLE: i32 = 4;

pub struct HistoryRead {
    spec: HistoryReadSpec,
    body: Vec<u8>,
    passkey: bool,
}

object!(HistoryRead, uniffi_colophon_ffi_fn_clone_accounthistoryread, uniffi_colophon_ffi_fn_free_accounthistoryread);

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_accounthistoryread_prepare(spec: RustBuffer, status: &mut RustCallStatus) -> u64 {
    prepare(arg(spec), false, status)
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_accounthistoryread_prepare_passkey(spec: RustBuffer, status: &mut RustCallStatus) -> u64 {
    prepare(arg(spec), true, status)
}

fn prepare(spec: HistoryReadSpec, passkey: bool, status: &mut RustCallStatus) -> u64 {
    call(status, || {
        let body = Json::obj()
            .with("type", "read")
            .with("account", spec.account.as_str())
            .with("asOfSeq", spec.as_of_seq)
            .with("asOfDigest", spec.as_of_digest.as_str())
            .with("signing", b64(&spec.signing.0))
            .with("audience", spec.audience.as_str())
            .with("path", spec.path.as_str())
            .with("requestId", b64(&spec.request_id.0))
            .with("created", spec.created.as_str())
            .text()
            .into_bytes();
        Ok(into_handle(HistoryRead { spec, body, passkey }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accounthistoryread_step(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |r: &HistoryRead| {
        let signer = key_id(&r.spec.signing.0);
        Ok(ret(&step(&r.spec.path, &r.body, &signer, StepRole::PRIMARY, &r.spec.signing.0, r.passkey)))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accounthistoryread_finish(handle: u64, signature: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let signature: Signature = arg(signature);
    with(handle, status, |r: &HistoryRead| {
        let envelope = envelope(&r.body, &[(key_id(&r.spec.signing.0), signature.signature.0)]);
        Ok(ret(&HistoryReadCall {
            url: r.spec.audience.trim_end_matches('/').to_string() + &r.spec.path,
            authorization: format!("ColophonRead {}", b64(&envelope)),
            envelope: Bytes(envelope),
        }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_history_page_path(index: i64, status: &mut RustCallStatus) -> RustBuffer {
    call(status, || Ok(lower_string(format!("/history/{}", index as u64))))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_history_page(body: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let body = bytes(body);
    call(status, || {
        let page = Json::parse_bytes(&body).map_err(|e| malformed("malformed", &e))?;
        let mut entries = vec![];
        for entry in page.get("entries").arr() {
            let bytes = unb64(entry.str().unwrap_or("")).map_err(|e| malformed("malformed", &e))?;
            entries.push(ByteString { bytes: Bytes(bytes) });
        }
        Ok(ret(&HistoryPage { entries, more: page.get("more").bool().unwrap_or(false) }))
    })
}

/// The history's authority records verified against the account, the sequence and head the invite names, and the
/// home's head.
fn verify(account: &str, seq: u64, head: &str, signed_head: &[u8], entries: &[ByteString]) -> Result<(Library, Vec<Store>), Fail> {
    let mut lib = Library::default();
    let mut stores = vec![];
    for entry in entries {
        let (body, _) = open_envelope(&entry.bytes.0)?;
        let at = body.get("seq").i64().unwrap_or(0) as u64;
        if at != stores.len() as u64 + 1 {
            return Err(malformed("malformed", "the history has a gap"));
        }
        let path = format!("authority/{:08}.json", at);
        lib.apply(&path, &entry.bytes.0)?;
        if at == seq && sha256_hex(&entry.bytes.0) != head {
            return Err(malformed("refused:fork", "the history holds another entry at the invite's sequence"));
        }
        stores.push(Store { path, bytes: entry.bytes.clone() });
    }
    if lib.account != account {
        return Err(malformed("malformed", "the history is another account's"));
    }
    if lib.head_seq < seq {
        return Err(account_error(UNAVAILABLE, &["refused:rollback", "the history ends before the invite's sequence"]));
    }
    let home_head = Json::parse_bytes(signed_head).map_err(|e| malformed("malformed", &e))?;
    if home_head.get("account").str() != Some(account) {
        return Err(malformed("malformed", "the home's head is another account's"));
    }
    if home_head.get("seq").i64().unwrap_or(0) as u64 != lib.head_seq {
        return Err(account_error(UNAVAILABLE, &["unavailable", "the history changed while it was read"]));
    }
    Ok((lib, stores))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_verify_at_head(
    account: RustBuffer,
    seq: i64,
    head: RustBuffer,
    member: RustBuffer,
    request: RustBuffer,
    base: RustBuffer,
    signed_head: RustBuffer,
    entries: RustBuffer,
    _now: i64,
    status: &mut RustCallStatus,
) -> RustBuffer {
    let (account, head, member) = (lift_string(account), lift_string(head), lift_string(member));
    Arg::release(request);
    Arg::release(base);
    let (signed_head, entries) = (bytes(signed_head), arg::<Vec<ByteString>>(entries));
    call(status, || {
        let (lib, stores) = verify(&account, seq as u64, &head, &signed_head, &entries)?;
        Ok(ret(&JoinedHistory { admitted: lib.member(&member).is_some(), stores }))
    })
}

fn passkey_view(c: &ControllerRec) -> PasskeyControllerView {
    let view = c.view();
    PasskeyControllerView {
        id: c.id.clone(),
        label: c.label.clone(),
        roles: view.roles,
        roles_raw: view.roles_raw,
        key: c.descriptor(),
        verification: c.verification,
        own_slot: true,
    }
}

/// The history verified as for a join, read by the passkey whose key is `signing`: that passkey's controller and
/// every passkey controller.
#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_verify_with_passkey(
    account: RustBuffer,
    seq: i64,
    head: RustBuffer,
    signing: RustBuffer,
    base: RustBuffer,
    signed_head: RustBuffer,
    entries: RustBuffer,
    _now: i64,
    status: &mut RustCallStatus,
) -> RustBuffer {
    let (account, head, signing) = (lift_string(account), lift_string(head), bytes(signing));
    Arg::release(base);
    let (signed_head, entries) = (bytes(signed_head), arg::<Vec<ByteString>>(entries));
    call(status, || {
        let (lib, stores) = verify(&account, seq as u64, &head, &signed_head, &entries)?;
        let signer = lib
            .controllers
            .iter()
            .find(|c| c.webauthn && c.signing == signing)
            .ok_or_else(|| account_error(5, &["refused:outOfScope", "notController", "the passkey is no controller of the history"]))?;
        let controllers = lib.controllers.iter().filter(|c| c.webauthn).map(passkey_view).collect();
        Ok(ret(&PasskeyHistoryView { stores, signer: passkey_view(signer), controllers }))
    })
}

/// AccountError.BadSignature: its code, no signature check, and the detail.
fn bad_signature(detail: &str) -> Fail {
    let mut w = Writer::new();
    w.i32(2);
    w.string("badSignature");
    None::<String>.write(&mut w);
    w.string(detail);
    Fail::Declared(w.0)
}

fn b64url(data: &[u8]) -> String {
    b64(data).replace('+', "-").replace('/', "_").trim_end_matches('=').to_string()
}

/// The keys a passkey assertion over `body` can be from, as 65-byte points; only the one whose id is `expected`
/// when it is given.
#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_passkey_points(
    body: RustBuffer,
    rp: RustBuffer,
    authenticator_data: RustBuffer,
    client_data: RustBuffer,
    signature: RustBuffer,
    expected: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    let (body, rp, authenticator_data, client_data, signature) =
        (bytes(body), lift_string(rp), bytes(authenticator_data), bytes(client_data), bytes(signature));
    let expected: Option<String> = arg(expected);
    call(status, || {
        let client = Json::parse_bytes(&client_data).map_err(|e| malformed("malformed", &e))?;
        if client.get("type").str() != Some("webauthn.get") || client.get("challenge").str() != Some(b64url(&sha256(&body)).as_str()) {
            return Err(bad_signature("the assertion is for another challenge"));
        }
        if authenticator_data.len() < 37 || authenticator_data[..32] != sha256(rp.as_bytes()) {
            return Err(bad_signature("the assertion is for another relying party"));
        }
        let mut signed = authenticator_data.clone();
        signed.extend_from_slice(&sha256(&client_data));
        let points = crate::p256::recover(&sha256(&signed), &signature)
            .into_iter()
            .filter(|point| expected.as_ref().map_or(true, |id| key_id(point) == *id))
            .map(|point| ByteString { bytes: Bytes(point.to_vec()) })
            .collect::<Vec<_>>();
        Ok(ret(&points))
    })
}
