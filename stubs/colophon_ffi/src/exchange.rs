//! The exchange of an account's records with its homes, the homes its control transitions appoint.
//!
//! A pass with a home, as `exchangeNext` hands out its steps:
//! 1. `GET <endpoint>/records/`: the home answers every record it holds, `{"records": [{"path", "bytes": b64}]}`;
//!    those this engine lacks are taken in and handed to the host to store (`Report.store`);
//! 2. `POST <endpoint>/records/` with the records the home lacks, in the same form, when there are any (all of them
//!    when the home refused step 1: they may hold this device's admission);
//! 3. done.
//! Each request carries an `Authorization`: `Colophon <token>` when the host set a bearer for the home, otherwise
//! `ColophonCall <b64 envelope>`, a call signed by this member's key that the host provides after a NEED_CALL step.
//! The call's body names the account, the home, the method, the path and the SHA-256 of the request body.

use crate::engine::*;
use crate::host::*;
use crate::json::Json;
use crate::types::*;
use crate::util::*;
use crate::*;
use std::collections::HashMap;

pub const RECORDS: &str = "/records/";

/// Where a pass with one home stands.
enum Stage {
    Pull,
    Push(Vec<u8>),
    Done,
}

struct Pass {
    stage: Stage,
    ticket: u64,
    /// The call the host provided for the ticket.
    call: Option<String>,
    /// The request of the ticket went out and its answer is awaited.
    sent: bool,
}

#[derive(Default)]
pub struct Exchanges {
    passes: HashMap<String, Pass>,
    bearers: HashMap<String, String>,
    tickets: u64,
}

fn home<'a>(lib: &'a Library, id: &str) -> Result<&'a Home, Fail> {
    lib.homes.iter().find(|h| h.id == id).ok_or_else(|| malformed("home", &format!("{} is not a home of this account", id)))
}

fn endpoint(home: &Home) -> String {
    home.endpoints.first().map(|e| e.trim_end_matches('/').to_string()).unwrap_or_default()
}

fn record_list(records: &[(String, Vec<u8>)]) -> Vec<u8> {
    let items = records.iter().map(|(path, bytes)| Json::obj().with("path", path.as_str()).with("bytes", b64(bytes))).collect::<Vec<_>>();
    Json::obj().with("records", items).text().into_bytes()
}

fn empty_report(lib: &Library) -> Report {
    Report { store: vec![], changes: no_changes(lib), faults: vec![] }
}

impl Engine {
    fn next_step(&self, home_id: &str) -> Result<ExchangeStep, Fail> {
        let lib = self.lib.lock().unwrap();
        let home = home(&lib, home_id)?;
        let mut guard = self.exchanges.lock().unwrap();
        let Exchanges { passes, bearers, tickets } = &mut *guard;
        let ticket = *tickets + 1;
        let bearer = bearers.get(home_id).cloned();
        let pass = passes.entry(home_id.to_string()).or_insert(Pass { stage: Stage::Pull, ticket: 0, call: None, sent: false });
        let (method, body) = match &pass.stage {
            Stage::Done => {
                passes.remove(home_id);
                return Ok(ExchangeStep { kind: ExchangeStepKind::DONE, request: None, need: None });
            }
            _ if pass.sent => return Ok(ExchangeStep { kind: ExchangeStepKind::WAITING, request: None, need: None }),
            Stage::Pull => (HttpMethod::GET, vec![]),
            Stage::Push(body) => (HttpMethod::POST, body.clone()),
        };
        let base = endpoint(home);
        let url = base.clone() + RECORDS;
        let authorization = match (bearer, &pass.call) {
            (Some(token), _) => format!("Colophon {}", token),
            (None, Some(call)) if pass.ticket != 0 => format!("ColophonCall {}", call),
            _ => {
                pass.ticket = ticket;
                *tickets = ticket;
                let need = CallNeed {
                    ticket,
                    home: home_id.to_string(),
                    audience: base,
                    purpose: "records".to_string(),
                    method,
                    url,
                    path: RECORDS.to_string(),
                    body_sha256: sha256_hex(&body),
                };
                return Ok(ExchangeStep { kind: ExchangeStepKind::NEED_CALL, request: None, need: Some(need) });
            }
        };
        if pass.ticket == 0 {
            pass.ticket = ticket;
            *tickets = ticket;
        }
        pass.sent = true;
        let request = HttpRequest {
            ticket: pass.ticket,
            home: home_id.to_string(),
            method,
            url,
            headers: vec![Header { name: "Authorization".to_string(), value: authorization }],
            body: Bytes(body),
        };
        Ok(ExchangeStep { kind: ExchangeStepKind::REQUEST, request: Some(request), need: None })
    }

    fn answer(&self, home_id: &str, ticket: u64, answer: HttpAnswer) -> Result<Report, Fail> {
        let mut lib = self.lib.lock().unwrap();
        let mut ex = self.exchanges.lock().unwrap();
        let pass = match ex.passes.get_mut(home_id) {
            Some(pass) if pass.sent && pass.ticket == ticket => pass,
            _ => return Err(malformed("ticket", &format!("no request {} is awaited from {}", ticket, home_id))),
        };
        pass.sent = false;
        pass.call = None;
        pass.ticket = 0;
        if answer.status != 200 {
            let refused = answer.status == 401 || answer.status == 403;
            let mut report = empty_report(&lib);
            if refused {
                report.faults.push(ExchangeFault {
                    kind: ExchangeFaultKind::UNAUTHORIZED,
                    home: home_id.to_string(),
                    path: Some(RECORDS.to_string()),
                    feed: None,
                    code: None,
                    what: None,
                    why: None,
                    purpose: Some("records".to_string()),
                    audience: lib.homes.iter().find(|h| h.id == home_id).map(endpoint),
                    endpoints: vec![],
                    status: Some(answer.status),
                });
            }
            // A device the home does not admit yet still sends its records, which may hold its admission.
            pass.stage = match pass.stage {
                Stage::Pull if refused && !lib.known.is_empty() => {
                    let mut all = vec![];
                    for path in &lib.known {
                        all.push((path.clone(), self.host.read(path)?));
                    }
                    Stage::Push(record_list(&all))
                }
                _ => Stage::Done,
            };
            return Ok(report);
        }
        if !matches!(pass.stage, Stage::Pull) {
            pass.stage = Stage::Done;
            return Ok(empty_report(&lib));
        }
        let held = Json::parse_bytes(&answer.body.0).map_err(|e| malformed("records", &e))?;
        let (seq, revisions) = (lib.head_seq, lib.namespaces.iter().map(|n| lib.revision(n)).collect::<Vec<_>>());
        let mut at_home = vec![];
        let mut fetched = vec![];
        for record in held.get("records").arr() {
            let path = record.get("path").str().unwrap_or("").to_string();
            let bytes = unb64(record.get("bytes").str().unwrap_or("")).map_err(|e| malformed("records", &e))?;
            if (path.starts_with("authority/") || path.starts_with("ops/")) && !lib.known.contains(&path) {
                fetched.push((path.clone(), bytes));
            }
            at_home.push(path);
        }
        // Authority first, so that ops are read under the grants they need.
        fetched.sort_by_key(|(path, _)| (!path.starts_with("authority/"), path.clone()));
        let mut store = vec![];
        for (path, bytes) in fetched {
            lib.apply(&path, &bytes)?;
            store.push(Store { path, bytes: Bytes(bytes) });
        }
        let mut missing = vec![];
        for path in lib.known.iter().filter(|p| !at_home.contains(p)) {
            missing.push((path.clone(), self.host.read(path)?));
        }
        pass.stage = if missing.is_empty() { Stage::Done } else { Stage::Push(record_list(&missing)) };
        let mut changes = no_changes(&lib);
        changes.authority_from_seq = seq;
        if lib.namespaces.iter().map(|n| lib.revision(n)).collect::<Vec<_>>() != revisions {
            changes.namespaces = lib.namespaces.iter().map(|n| NamespaceRevision { namespace: n.clone(), revision: lib.revision(n) }).collect();
        }
        Ok(Report { store, changes, faults: vec![] })
    }

    /// The call a NEED_CALL step asked for: its body, signed by this member's key.
    fn begin_call(&self, home_id: &str, ticket: u64, key: Vec<u8>) -> Result<Action, Fail> {
        let lib = self.lib.lock().unwrap();
        let home = home(&lib, home_id)?;
        let ex = self.exchanges.lock().unwrap();
        let (method, body) = match ex.passes.get(home_id) {
            Some(Pass { stage: Stage::Pull, ticket: t, .. }) if *t == ticket => ("GET", vec![]),
            Some(Pass { stage: Stage::Push(body), ticket: t, .. }) if *t == ticket => ("POST", body.clone()),
            _ => return Err(malformed("ticket", &format!("no call {} is needed for {}", ticket, home_id))),
        };
        let signer = key_id(&key);
        let body = Json::obj()
            .with("type", "call")
            .with("account", lib.account.as_str())
            .with("home", home_id)
            .with("audience", endpoint(home))
            .with("purpose", "records")
            .with("method", method)
            .with("path", RECORDS)
            .with("bodySha256", sha256_hex(&body))
            .with("signer", signer.as_str())
            .with("at", now_ms())
            .text()
            .into_bytes();
        let path = format!("calls/{}", ticket);
        let steps = vec![step(&path, &body, &signer, StepRole::PRIMARY, &key, false)];
        Ok(Action { account: lib.account.clone(), kind: ActionKind::CALL, path, body, steps, denial: None })
    }
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_exchange_homes(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |e: &Engine| Ok(ret(&e.lib.lock().unwrap().homes.clone())))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_exchange_set_bearer(handle: u64, home: RustBuffer, token: RustBuffer, status: &mut RustCallStatus) {
    let (home, token) = (lift_string(home), lift_string(token));
    with(handle, status, |e: &Engine| Ok(drop(e.exchanges.lock().unwrap().bearers.insert(home, token))))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_exchange_next(handle: u64, home: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let home = lift_string(home);
    with(handle, status, |e: &Engine| Ok(ret(&e.next_step(&home)?)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_exchange_answer(
    handle: u64,
    home: RustBuffer,
    ticket: i64,
    answer: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    let (home, answer) = (lift_string(home), arg::<HttpAnswer>(answer));
    with(handle, status, |e: &Engine| Ok(ret(&e.answer(&home, ticket as u64, answer)?)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_exchange_abort(handle: u64, home: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let home = lift_string(home);
    with(handle, status, |e: &Engine| {
        e.exchanges.lock().unwrap().passes.remove(&home);
        Ok(ret(&empty_report(&e.lib.lock().unwrap())))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_exchange_begin_call(
    handle: u64,
    home: RustBuffer,
    ticket: i64,
    key: RustBuffer,
    entropy: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    let (home, key) = (lift_string(home), bytes(key));
    Arg::release(entropy);
    with(handle, status, |e: &Engine| Ok(into_handle(e.begin_call(&home, ticket as u64, key)?)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_exchange_provide_call(
    handle: u64,
    home: RustBuffer,
    ticket: i64,
    call: RustBuffer,
    status: &mut RustCallStatus,
) {
    let (home, call) = (lift_string(home), bytes(call));
    with(handle, status, |e: &Engine| match e.exchanges.lock().unwrap().passes.get_mut(&home) {
        Some(pass) if pass.ticket == ticket as u64 => Ok(pass.call = Some(b64(&call))),
        _ => Err(malformed("ticket", &format!("no call {} is needed for {}", ticket, home))),
    })
}
