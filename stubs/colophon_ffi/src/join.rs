//! Joining an account from its home: a history read signed by the joining device's key, the history's pages, and
//! the verification of the history at the sequence and head an invite names.
//!
//! - The read's `Authorization` is `ColophonRead <b64 envelope>`, the envelope of a `read` body (account, the
//!   sequence and head read at, the reader's signing key, audience, path, request id, created) signed by that key.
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
}

object!(HistoryRead, uniffi_colophon_ffi_fn_clone_accounthistoryread, uniffi_colophon_ffi_fn_free_accounthistoryread);

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_accounthistoryread_prepare(spec: RustBuffer, status: &mut RustCallStatus) -> u64 {
    let spec: HistoryReadSpec = arg(spec);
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
        Ok(into_handle(HistoryRead { spec, body }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accounthistoryread_step(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |r: &HistoryRead| {
        let signer = key_id(&r.spec.signing.0);
        Ok(ret(&step(&r.spec.path, &r.body, &signer, StepRole::PRIMARY, &r.spec.signing.0, false)))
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
/// home's head; admitted when the history approves `member`.
fn verify_at_head(account: &str, seq: u64, head: &str, member: &str, signed_head: &[u8], entries: &[ByteString]) -> Result<JoinedHistory, Fail> {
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
    Ok(JoinedHistory { admitted: lib.member(member).is_some(), stores })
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
    call(status, || Ok(ret(&verify_at_head(&account, seq as u64, &head, &member, &signed_head, &entries)?)))
}
