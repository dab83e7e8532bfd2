//! The account: its signed records, the engine that reads them, and the actions that write them.
//!
//! Records (all JSON, in the host's medium) are envelopes `{"body": b64(JSON), "signatures":
//! [{"signer": key id, "signature": b64}]}`. The body's `type` says what it is:
//! - `authority/<seq>.json`: `genesis` (seq 1; the account id is the SHA-256 of its body bytes:
//!   label, namespaces, controllers, policy), then `approve` (a member admitted with its grant) and
//!   `transition` (a control change, e.g. appointing homes);
//! - `requests/<member>.json`: a device's `request` to join (keys, label, kind, terms);
//! - `ops/<n>-<id>.json`: a domain `op` (namespace, command, payload, author); n is its place in
//!   the log and id the SHA-256 of its body.
//! Signatures are kept as the custody made them; the stand-in does not check them.

use crate::books;
use crate::host::*;
use crate::json::Json;
use crate::types::*;
use crate::util::*;
use crate::*;
use std::sync::Mutex;

/// The reading journal's namespace, whose commands and queries books.rs answers.
const BOOKS: &str = "reading.books";

// ---------------------------------------------------------------------------------------------
// Arguments and results

pub(crate) fn bytes(buf: RustBuffer) -> Vec<u8> {
    from_buffer::<Bytes>(&buf.into_vec()).0
}

pub(crate) fn arg<T: Wire>(buf: RustBuffer) -> T {
    from_buffer(&buf.into_vec())
}

pub(crate) fn ret<T: Wire>(value: &T) -> RustBuffer {
    RustBuffer::from_vec(to_buffer(value))
}

pub(crate) fn malformed(code: &str, detail: &str) -> Fail {
    account_error(MALFORMED, &[code, detail])
}

const DENIED: i32 = 12;

fn denied(reason: AccountDenialReason, detail: &str) -> Fail {
    let mut w = Writer::new();
    w.i32(DENIED);
    w.string("denied");
    reason.write(&mut w);
    None::<String>.write(&mut w);
    w.string(detail);
    Fail::Declared(w.0)
}

pub fn key_id(signing: &[u8]) -> String {
    hex(&sha256(signing)[..16])
}

// ---------------------------------------------------------------------------------------------
// Records

pub fn envelope(body: &[u8], signatures: &[(String, Vec<u8>)]) -> Vec<u8> {
    let sigs = signatures.iter().map(|(signer, sig)| Json::obj().with("signer", signer.as_str()).with("signature", b64(sig))).collect::<Vec<_>>();
    Json::obj().with("body", b64(body)).with("signatures", sigs).text().into_bytes()
}

/// The body of an envelope, parsed, and its bytes.
pub fn open_envelope(record: &[u8]) -> Result<(Json, Vec<u8>), Fail> {
    let outer = Json::parse_bytes(record).map_err(|e| malformed("record", &e))?;
    let body = unb64(outer.get("body").str().unwrap_or("")).map_err(|e| malformed("record", &e))?;
    Ok((Json::parse_bytes(&body).map_err(|e| malformed("record", &e))?, body))
}

fn role_name(role: ControllerRole) -> &'static str {
    match role {
        ControllerRole::APPROVE => "approve",
        ControllerRole::CONTROL => "control",
        ControllerRole::RECOVER => "recover",
        ControllerRole::SIGN => "sign",
        ControllerRole::UNKNOWN => "unknown",
    }
}

fn role_of(name: &str) -> ControllerRole {
    match name {
        "approve" => ControllerRole::APPROVE,
        "control" => ControllerRole::CONTROL,
        "recover" => ControllerRole::RECOVER,
        "sign" => ControllerRole::SIGN,
        _ => ControllerRole::UNKNOWN,
    }
}

fn member_kind_name(kind: AccountMemberKind) -> &'static str {
    match kind {
        AccountMemberKind::DEVICE => "device",
        AccountMemberKind::APP => "app",
        AccountMemberKind::AGENT => "agent",
        AccountMemberKind::SERVER => "server",
        AccountMemberKind::UNKNOWN => "unknown",
    }
}

fn member_kind_of(name: &str) -> AccountMemberKind {
    match name {
        "device" => AccountMemberKind::DEVICE,
        "app" => AccountMemberKind::APP,
        "agent" => AccountMemberKind::AGENT,
        "server" => AccountMemberKind::SERVER,
        _ => AccountMemberKind::UNKNOWN,
    }
}

fn b64_field(value: &Json) -> Vec<u8> {
    value.str().and_then(|s| unb64(s).ok()).unwrap_or_default()
}

#[derive(Clone)]
pub(crate) struct ControllerRec {
    pub(crate) id: String,
    pub(crate) label: String,
    pub(crate) roles: Vec<String>,
    pub(crate) webauthn: bool,
    pub(crate) signing: Vec<u8>,
    agreement: Option<Vec<u8>>,
    pub(crate) verification: bool,
    /// A passkey's relying party, credential and origins.
    rp: Option<String>,
    credential: Option<Vec<u8>>,
    origins: Vec<String>,
    authority_origins: Vec<String>,
}

impl ControllerRec {
    fn from_json(c: &Json) -> ControllerRec {
        ControllerRec {
            id: c.get("id").str().unwrap_or("").to_string(),
            label: c.get("label").str().unwrap_or("").to_string(),
            roles: c.get("roles").arr().iter().filter_map(|r| r.str().map(String::from)).collect(),
            webauthn: c.get("form").str() == Some("webauthn"),
            signing: b64_field(c.get("signing")),
            agreement: c.get("agreement").str().map(|_| b64_field(c.get("agreement"))),
            verification: c.get("verification").bool().unwrap_or(false),
            rp: c.get("rp").str().map(String::from),
            credential: c.get("credential").str().map(|_| b64_field(c.get("credential"))),
            origins: c.get("origins").arr().iter().filter_map(|o| o.str().map(String::from)).collect(),
            authority_origins: c.get("authorityOrigins").arr().iter().filter_map(|o| o.str().map(String::from)).collect(),
        }
    }

    pub(crate) fn view(&self) -> Controller {
        Controller {
            id: self.id.clone(),
            label: self.label.clone(),
            roles: self.roles.iter().map(|r| role_of(r)).collect(),
            roles_raw: self.roles.clone(),
            key: self.descriptor(),
            form: if self.webauthn { SignForm::WEBAUTHN } else { SignForm::RAW },
            verification: self.verification,
            holder: None,
            has_slot: true,
            provisional: false,
            suspended: false,
            added_seq: 1,
            added_by: vec![],
        }
    }

    pub(crate) fn descriptor(&self) -> KeyDescriptorView {
        KeyDescriptorView {
            form: if self.webauthn { SignForm::WEBAUTHN } else { SignForm::RAW },
            signing: Bytes(self.signing.clone()),
            agreement: self.agreement.clone().map(Bytes),
            rp: self.rp.clone(),
            credential: self.credential.clone().map(Bytes),
            origins: self.origins.clone(),
            authority_origins: self.authority_origins.clone(),
        }
    }
}

#[derive(Clone)]
pub(crate) struct MemberRec {
    id: String,
    label: String,
    kind: String,
    signing: Vec<u8>,
    namespaces: Vec<String>,
    write: bool,
    since: u64,
    granted_by: Vec<String>,
}

/// An op of the log, with the namespace it belongs to.
struct OpRec {
    n: u64,
    namespace: String,
    op: books::Op,
}

/// What the account's records say.
#[derive(Default)]
pub struct Library {
    pub(crate) account: String,
    pub(crate) head_seq: u64,
    pub(crate) namespaces: Vec<String>,
    pub(crate) controllers: Vec<ControllerRec>,
    policy: Json,
    members: Vec<MemberRec>,
    ops: Vec<OpRec>,
    pub(crate) known: Vec<String>,
    /// The homes appointed by control transitions.
    pub(crate) homes: Vec<Home>,
}

impl Library {
    /// Takes in one record; paths already known are skipped.
    pub(crate) fn apply(&mut self, path: &str, record: &[u8]) -> Result<(), Fail> {
        if self.known.iter().any(|p| p == path) {
            return Ok(());
        }
        if path.starts_with("authority/") {
            let (body, body_bytes) = open_envelope(record)?;
            let seq = body.get("seq").i64().unwrap_or(0) as u64;
            match body.get("type").str() {
                Some("genesis") => {
                    self.account = sha256_hex(&body_bytes);
                    self.namespaces = body.get("namespaces").arr().iter().filter_map(|n| n.str().map(String::from)).collect();
                    self.controllers = body.get("controllers").arr().iter().map(ControllerRec::from_json).collect();
                    self.policy = body.get("policy").clone();
                }
                Some("transition") => {
                    for appointment in body.get("change").get("homes").get("appoint").arr() {
                        let request = b64_field(appointment.get("request"));
                        let (home, _) = open_envelope(&request)?;
                        let endpoints = home.get("service").get("endpoints").arr().iter().filter_map(|e| e.str().map(String::from)).collect();
                        let id = home.get("member").str().unwrap_or("").to_string();
                        self.homes.retain(|h| h.id != id);
                        self.homes.push(Home {
                            primary: self.homes.is_empty(),
                            id,
                            label: home.get("label").str().unwrap_or("Home").to_string(),
                            status: HomeStatus::HOME,
                            status_raw: Some("home".to_string()),
                            endpoints,
                        });
                    }
                }
                Some("approve") => {
                    let m = body.get("member");
                    let grant = body.get("grant");
                    self.members.push(MemberRec {
                        id: m.get("id").str().unwrap_or("").to_string(),
                        label: m.get("label").str().unwrap_or("").to_string(),
                        kind: m.get("kind").str().unwrap_or("device").to_string(),
                        signing: b64_field(m.get("signing")),
                        namespaces: grant.get("namespaces").arr().iter().filter_map(|n| n.str().map(String::from)).collect(),
                        write: grant.get("access").arr().iter().any(|a| a.str() == Some("write")),
                        since: seq,
                        granted_by: body.get("by").arr().iter().filter_map(|n| n.str().map(String::from)).collect(),
                    });
                }
                _ => {}
            }
            self.head_seq = self.head_seq.max(seq);
        } else if path.starts_with("ops/") {
            let (body, body_bytes) = open_envelope(record)?;
            let n = path[4..].split('-').next().and_then(|n| n.parse().ok()).unwrap_or(0);
            let rec = OpRec {
                n,
                namespace: body.get("namespace").str().unwrap_or("").to_string(),
                op: books::Op {
                    id: sha256_hex(&body_bytes),
                    author: body.get("author").str().unwrap_or("").to_string(),
                    author_label: body.get("authorLabel").str().unwrap_or("").to_string(),
                    created_ms: body.get("at").i64().unwrap_or(0),
                    command: body.get("command").str().unwrap_or("").to_string(),
                    payload: body.get("payload").clone(),
                },
            };
            let at = self.ops.iter().position(|o| (o.n, o.op.created_ms, &o.op.id) > (rec.n, rec.op.created_ms, &rec.op.id)).unwrap_or(self.ops.len());
            self.ops.insert(at, rec);
        }
        self.known.push(path.to_string());
        Ok(())
    }

    fn ops_of(&self, namespace: &str) -> Vec<books::Op> {
        self.ops
            .iter()
            .filter(|o| o.namespace == namespace)
            .map(|o| books::Op {
                id: o.op.id.clone(),
                author: o.op.author.clone(),
                author_label: o.op.author_label.clone(),
                created_ms: o.op.created_ms,
                command: o.op.command.clone(),
                payload: o.op.payload.clone(),
            })
            .collect()
    }

    pub(crate) fn member(&self, id: &str) -> Option<&MemberRec> {
        self.members.iter().find(|m| m.id == id)
    }

    fn controller(&self, id: &str) -> Option<&ControllerRec> {
        self.controllers.iter().find(|c| c.id == id)
    }

    fn member_view(&self, m: &MemberRec) -> AccountMember {
        AccountMember {
            id: m.id.clone(),
            label: m.label.clone(),
            kind: member_kind_of(&m.kind),
            kind_raw: Some(m.kind.clone()),
            grant: Some(AccountGrant {
                namespaces: m.namespaces.clone(),
                access: if m.write { vec![AccessKind::READ, AccessKind::WRITE] } else { vec![AccessKind::READ] },
                expires: None,
                write_budget: None,
                import: false,
            }),
            since: m.since,
            revoked_at: None,
            writes: self.ops.iter().filter(|o| o.op.author == m.id).count() as u64,
            expires_ms: None,
            provisional: false,
            home: false,
            session: 0,
            granted_by: m.granted_by.clone(),
        }
    }

    pub(crate) fn revision(&self, namespace: &str) -> u64 {
        self.ops.iter().filter(|o| o.namespace == namespace).count() as u64
    }
}

pub(crate) fn no_changes(lib: &Library) -> Changes {
    Changes {
        authority_from_seq: lib.head_seq,
        authority_to_seq: lib.head_seq,
        entries: vec![],
        members_added: vec![],
        members_revoked: vec![],
        controllers_added: vec![],
        controllers_removed: vec![],
        vault_changed: false,
        policy_changed: false,
        reorganized: false,
        namespaces: vec![],
        pending_added: vec![],
        pending_gone: vec![],
        pending_now: vec![],
        heads_accepted: vec![],
        heads_refused: vec![],
        foreign: 0,
        status: None,
    }
}

pub(crate) fn step(path: &str, body: &[u8], signer: &str, role: StepRole, signing: &[u8], webauthn: bool) -> AccountSigningStep {
    AccountSigningStep {
        path: path.to_string(),
        body: Bytes(body.to_vec()),
        signer: signer.to_string(),
        role,
        form: if webauthn { SignForm::WEBAUTHN } else { SignForm::RAW },
        descriptor: None,
        signing_key: Bytes(signing.to_vec()),
        challenge: if webauthn { Some(b64(&sha256(body)).replace('+', "-").replace('/', "_").trim_end_matches('=').to_string()) } else { None },
        uv: false,
    }
}

/// Steps for a body that the named controllers sign.
fn controller_steps(lib: &Library, path: &str, body: &[u8], signers: &[String]) -> Result<Vec<AccountSigningStep>, Fail> {
    signers
        .iter()
        .enumerate()
        .map(|(i, signer)| {
            let c = lib.controller(signer).ok_or_else(|| malformed("signer", &format!("{} is not a controller", signer)))?;
            Ok(step(path, body, signer, if i == 0 { StepRole::PRIMARY } else { StepRole::COSIGNATURE }, &c.signing, c.webauthn))
        })
        .collect()
}

pub(crate) fn signed(steps: &[AccountSigningStep], signatures: Vec<Signature>) -> Vec<(String, Vec<u8>)> {
    steps.iter().zip(signatures).map(|(s, sig)| (s.signer.clone(), sig.signature.0)).collect()
}

// ---------------------------------------------------------------------------------------------
// Free functions

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_key_id(signing: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call(status, || Ok(lower_string(key_id(&bytes(signing)))))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_default_policy(status: &mut RustCallStatus) -> RustBuffer {
    call(status, || Ok(lower_string("{\"headQuorum\":1,\"recoveryDelay\":3600}".to_string())))
}

fn policy_of(json: &Json) -> Policy {
    let n = |key: &str, default: u64| json.get(key).i64().map(|v| v as u64).unwrap_or(default);
    Policy {
        threshold: n("threshold", 1),
        recover_threshold: n("recoverThreshold", 1),
        add_threshold: n("addThreshold", 1),
        count_by_holders: false,
        call_window: n("callWindow", 300),
        head_max_age: n("headMaxAge", 86_400),
        head_quorum: n("headQuorum", 1),
        link_max_age: n("linkMaxAge", 86_400),
        member_rule: json.get("memberRule").str().unwrap_or("approve").to_string(),
        recovery_delay: n("recoveryDelay", 3600),
        primary_home: None,
    }
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_verify_history(objects: RustBuffer, _now: i64, status: &mut RustCallStatus) -> RustBuffer {
    call(status, || {
        let objects: AuthorityObjects = arg(objects);
        let mut lib = Library::default();
        let mut seqs = vec![];
        for (i, entry) in objects.entries.iter().enumerate() {
            let (body, _) = open_envelope(&entry.bytes.0)?;
            seqs.push(body.get("seq").i64().unwrap_or(0) as u64);
            lib.apply(&format!("authority/{}", i), &entry.bytes.0)?;
        }
        seqs.sort();
        let whole = !lib.account.is_empty() && seqs.iter().enumerate().all(|(i, s)| *s == i as u64 + 1);
        Ok(ret(&HistoryReport {
            code: if whole { "ok" } else { "malformed" }.to_string(),
            kind: if whole { StatusKind::OK } else { StatusKind::MALFORMED },
            reason: None,
            seq: lib.head_seq,
            detail: if whole { None } else { Some("the authority history has no genesis or a gap".to_string()) },
            rollback: false,
            account: if whole { Some(lib.account) } else { None },
            branch: vec![],
            conflicts: vec![],
            held_until_ms: None,
        }))
    })
}

fn request_info(raw: &[u8]) -> Result<RequestInfo, Fail> {
    let (body, _) = open_envelope(raw)?;
    if body.get("type").str() != Some("request") {
        return Err(malformed("request", "not an access request"));
    }
    let kind = body.get("memberKind").str().unwrap_or("unknown").to_string();
    Ok(RequestInfo {
        raw: Bytes(raw.to_vec()),
        member: body.get("member").str().unwrap_or("").to_string(),
        label: body.get("label").str().unwrap_or("").to_string(),
        kind: member_kind_of(&kind),
        kind_raw: Some(kind),
        terms_json: body.get("terms").text(),
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_func_account_request_info(raw: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call(status, || Ok(ret(&request_info(&bytes(raw))?)))
}

// ---------------------------------------------------------------------------------------------
// AccountRequest: a device's request to join, signed by its member key

pub struct Request {
    member: String,
    signing: Vec<u8>,
    body: Vec<u8>,
}

object!(Request, uniffi_colophon_ffi_fn_clone_accountrequest, uniffi_colophon_ffi_fn_free_accountrequest);

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_accountrequest_prepare(spec: RustBuffer, status: &mut RustCallStatus) -> u64 {
    call(status, || {
        let spec: RequestSpec = arg(spec);
        let member = key_id(&spec.signing.0);
        let terms = Json::parse(&spec.terms_json).map_err(|e| malformed("terms", &e))?;
        let body = Json::obj()
            .with("type", "request")
            .with("account", spec.account.as_str())
            .with("member", member.as_str())
            .with("signing", b64(&spec.signing.0))
            .with("agreement", b64(&spec.agreement.0))
            .with("label", spec.label.as_str())
            .with("memberKind", member_kind_name(spec.kind))
            .with("terms", terms)
            .with("created", spec.created.as_str())
            .with("endpoints", spec.endpoints.iter().map(|e| Json::from(e.as_str())).collect::<Vec<_>>());
        Ok(into_handle(Request { member, signing: spec.signing.0, body: body.text().into_bytes() }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountrequest_step(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |r: &Request| {
        Ok(ret(&step(&format!("requests/{}.json", r.member), &r.body, &r.member, StepRole::PRIMARY, &r.signing, false)))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountrequest_finish(handle: u64, signature: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let signature: Signature = arg(signature);
    with(handle, status, |r: &Request| Ok(ret(&request_info(&envelope(&r.body, &[(r.member.clone(), signature.signature.0)]))?)))
}

// ---------------------------------------------------------------------------------------------
// AccountCreation: the genesis of a new account, signed by its founding controllers

pub struct Creation {
    identity: AccountIdentity,
    body: Vec<u8>,
    steps: Vec<AccountSigningStep>,
    record: Mutex<Option<Vec<u8>>>,
}

object!(Creation, uniffi_colophon_ffi_fn_clone_accountcreation, uniffi_colophon_ffi_fn_free_accountcreation);

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_accountcreation_begin(
    params: RustBuffer,
    identity: RustBuffer,
    now: i64,
    drbg: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    call(status, || {
        let params: CreateParams = arg(params);
        let identity: AccountIdentity = arg(identity);
        let nonce = bytes(drbg);
        let controllers: Vec<Json> = params
            .controllers
            .iter()
            .map(|c| {
                Json::obj()
                    .with("id", key_id(&c.key.signing.0))
                    .with("label", c.label.as_str())
                    .with("roles", c.roles.iter().map(|r| Json::from(role_name(*r))).collect::<Vec<_>>())
                    .with("form", if c.key.form == SignForm::WEBAUTHN { "webauthn" } else { "raw" })
                    .with("signing", b64(&c.key.signing.0))
                    .with("agreement", c.key.agreement.as_ref().map(|a| b64(&a.0)))
                    .with("verification", c.verification)
                    .with("rp", c.key.rp.clone())
                    .with("credential", c.key.credential.as_ref().map(|k| b64(&k.0)))
                    .with("origins", c.key.origins.iter().map(|o| Json::from(o.as_str())).collect::<Vec<_>>())
                    .with("authorityOrigins", c.key.authority_origins.iter().map(|o| Json::from(o.as_str())).collect::<Vec<_>>())
            })
            .collect();
        let body = Json::obj()
            .with("type", "genesis")
            .with("seq", 1i64)
            .with("at", now)
            .with("label", params.label.as_str())
            .with("namespaces", params.namespaces.iter().map(|n| Json::from(n.as_str())).collect::<Vec<_>>())
            .with("controllers", controllers.clone())
            .with("policy", Json::parse(&params.policy_json).unwrap_or(Json::obj()))
            .with("nonce", b64(&nonce[..nonce.len().min(32)]))
            .text()
            .into_bytes();
        let lib = Library { controllers: controllers.iter().map(ControllerRec::from_json).collect(), ..Default::default() };
        let steps = controller_steps(&lib, "authority/00000001.json", &body, &params.signers)?;
        Ok(into_handle(Creation { identity, body, steps, record: Mutex::new(None) }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountcreation_prf_requests(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |_: &Creation| Ok(ret(&Vec::<PrfRequest>::new())))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountcreation_steps(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |c: &Creation| Ok(ret(&c.steps)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountcreation_stage(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |c: &Creation| {
        Ok(ret(&if c.record.lock().unwrap().is_some() { CreateStage::DONE } else { CreateStage::GENESIS }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountcreation_provide_signatures(handle: u64, signatures: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let signatures: Vec<Signature> = arg(signatures);
    with(handle, status, |c: &Creation| {
        if signatures.len() != c.steps.len() {
            return Err(malformed("signatures", "one signature is needed for each step"));
        }
        *c.record.lock().unwrap() = Some(envelope(&c.body, &signed(&c.steps, signatures)));
        Ok(ret(&CreateStage::DONE))
    })
}

fn genesis(c: &Creation) -> Result<Vec<u8>, Fail> {
    c.record.lock().unwrap().clone().ok_or_else(|| malformed("creation", "the genesis is not signed yet"))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountcreation_take_result(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |c: &Creation| {
        let record = genesis(c)?;
        Ok(ret(&Created {
            account: sha256_hex(&c.body),
            stores: vec![Store { path: "authority/00000001.json".to_string(), bytes: Bytes(record) }],
        }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountcreation_open_engine(
    handle: u64,
    transport: u64,
    paths: RustBuffer,
    _witness_log: RustBuffer,
    _witness_generation: i64,
    _save_key: RustBuffer,
    _lifecycle_generation: i64,
    status: &mut RustCallStatus,
) -> u64 {
    let host = Host(transport);
    let paths: Vec<ListedPath> = arg(paths);
    with(handle, status, |c: &Creation| {
        let record = genesis(c)?;
        let engine = Engine::open(host, &paths, c.identity.clone(), &sha256_hex(&c.body))?;
        engine.lib.lock().unwrap().apply("authority/00000001.json", &record)?;
        Ok(into_handle(engine))
    })
}

// ---------------------------------------------------------------------------------------------
// AccountPairing and PairingFailureLimiter: the pairing of a scanned request, held for approval

pub struct Pairing;

/// The pairing failure ledger: only its generation, which sealing keeps.
pub struct Limiter {
    generation: u64,
}

object!(Pairing, uniffi_colophon_ffi_fn_clone_accountpairing, uniffi_colophon_ffi_fn_free_accountpairing);
object!(Limiter, uniffi_colophon_ffi_fn_clone_pairingfailurelimiter, uniffi_colophon_ffi_fn_free_pairingfailurelimiter);

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_pairingfailurelimiter_fresh(status: &mut RustCallStatus) -> u64 {
    call(status, || Ok(into_handle(Limiter { generation: 0 })))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_pairingfailurelimiter_open(
    sealed: RustBuffer,
    save_key: RustBuffer,
    account: RustBuffer,
    floor: i64,
    _now: i64,
    status: &mut RustCallStatus,
) -> u64 {
    let sealed = bytes(sealed);
    Arg::release(save_key);
    Arg::release(account);
    call(status, || {
        let stored = sealed.get(..8).map(|b| u64::from_be_bytes(b.try_into().unwrap())).unwrap_or(0);
        Ok(into_handle(Limiter { generation: stored.max(floor as u64) }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_pairingfailurelimiter_generation(handle: u64, status: &mut RustCallStatus) -> i64 {
    with(handle, status, |l: &Limiter| Ok(l.generation as i64))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_pairingfailurelimiter_seal(
    handle: u64,
    key: RustBuffer,
    account: RustBuffer,
    nonce: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    Arg::release(key);
    Arg::release(account);
    Arg::release(nonce);
    with(handle, status, |l: &Limiter| Ok(ret(&Bytes(l.generation.to_be_bytes().to_vec()))))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_accountpairing_scan_request(
    account: RustBuffer,
    request: RustBuffer,
    limiter: u64,
    _now: i64,
    status: &mut RustCallStatus,
) -> u64 {
    drop(take::<Limiter>(limiter));
    let account = lift_string(account);
    let request = bytes(request);
    call(status, || {
        let (body, _) = open_envelope(&request)?;
        if body.get("account").str() != Some(account.as_str()) {
            return Err(malformed("request", "the request is for another account"));
        }
        Ok(into_handle(Pairing))
    })
}

// ---------------------------------------------------------------------------------------------
// AccountAction: a record to sign, then finish on the engine

pub struct Action {
    pub(crate) account: String,
    pub(crate) kind: ActionKind,
    pub(crate) path: String,
    pub(crate) body: Vec<u8>,
    pub(crate) steps: Vec<AccountSigningStep>,
    pub(crate) denial: Option<AccountDenial>,
}

object!(Action, uniffi_colophon_ffi_fn_clone_accountaction, uniffi_colophon_ffi_fn_free_accountaction);

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountaction_steps(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |a: &Action| Ok(ret(&a.steps)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountaction_prf_requests(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |_: &Action| Ok(ret(&Vec::<PrfRequest>::new())))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountaction_denial(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |a: &Action| Ok(ret(&a.denial)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountaction_kind(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |a: &Action| Ok(ret(&a.kind)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountaction_account(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |a: &Action| Ok(lower_string(a.account.clone())))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountaction_info(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |a: &Action| {
        Ok(ret(&ActionInfo {
            name: a.path.clone(),
            rekey_owed: false,
            owed_namespaces: vec![],
            walk_incomplete: false,
            kept: vec![],
            heads: vec![],
        }))
    })
}

// ---------------------------------------------------------------------------------------------
// AccountEngine

pub struct Engine {
    pub(crate) host: Host,
    pub(crate) identity: AccountIdentity,
    pub(crate) lib: Mutex<Library>,
    locked: Mutex<bool>,
    /// The exchange with each home, by home id.
    pub(crate) exchanges: Mutex<crate::exchange::Exchanges>,
}

object!(Engine, uniffi_colophon_ffi_fn_clone_accountengine, uniffi_colophon_ffi_fn_free_accountengine);

impl Engine {
    fn open(host: Host, paths: &[ListedPath], identity: AccountIdentity, account: &str) -> Result<Engine, Fail> {
        let engine = Engine { host, identity, lib: Mutex::new(Library::default()), locked: Mutex::new(false), exchanges: Default::default() };
        engine.take_in(paths)?;
        let found = engine.lib.lock().unwrap().account.clone();
        if !found.is_empty() && found != account {
            return Err(account_error(13, &["account", "the records belong to another account"]));
        }
        Ok(engine)
    }

    /// Reads the listed records it does not know yet, authority entries first.
    fn take_in(&self, paths: &[ListedPath]) -> Result<Changes, Fail> {
        let mut paths: Vec<&str> = paths.iter().map(|p| p.path.as_str()).collect();
        paths.sort_by_key(|p| (!p.starts_with("authority/"), p.to_string()));
        let mut lib = self.lib.lock().unwrap();
        let (seq, ops) = (lib.head_seq, lib.ops.len());
        for path in paths {
            if (path.starts_with("authority/") || path.starts_with("ops/")) && !lib.known.iter().any(|p| p == path) {
                let record = self.host.read(path)?;
                lib.apply(path, &record)?;
            }
        }
        let mut changes = no_changes(&lib);
        changes.authority_from_seq = seq;
        if lib.ops.len() != ops {
            changes.namespaces = lib.namespaces.iter().map(|n| NamespaceRevision { namespace: n.clone(), revision: lib.revision(n) }).collect();
        }
        Ok(changes)
    }

    fn me(&self, lib: &Library) -> Standing {
        let id = &self.identity.id;
        match self.identity.kind {
            AccountIdentityKind::CONTROLLER if lib.controller(id).is_some() => Standing {
                kind: StandingKind::CONTROLLER,
                controller: lib.controller(id).map(ControllerRec::view),
                member: None,
                unknown_id: None,
            },
            AccountIdentityKind::MEMBER if lib.member(id).is_some() => Standing {
                kind: StandingKind::MEMBER,
                controller: None,
                member: lib.member(id).map(|m| lib.member_view(m)),
                unknown_id: None,
            },
            _ => Standing { kind: StandingKind::UNKNOWN, controller: None, member: None, unknown_id: Some(id.clone()) },
        }
    }

    /// Why this identity may not read (or write) the namespace; None when it may.
    fn denial(&self, lib: &Library, namespace: &str, write: bool) -> Option<AccountDenial> {
        let granted = lib.member(&self.identity.id).filter(|_| self.identity.kind == AccountIdentityKind::MEMBER);
        match granted {
            Some(m) if m.namespaces.iter().any(|n| n == namespace) && (m.write || !write) => None,
            _ => Some(AccountDenial {
                reason: AccountDenialReason::NOT_GRANTED,
                reason_raw: Some("notGranted".to_string()),
                detail: format!("{} is not granted {}", namespace, if write { "for writing" } else { "for reading" }),
            }),
        }
    }

    fn finish(&self, action: &Action, signatures: Vec<Signature>) -> Result<Written, Fail> {
        if signatures.len() != action.steps.len() {
            return Err(malformed("signatures", "one signature is needed for each step"));
        }
        let record = envelope(&action.body, &signed(&action.steps, signatures));
        let mut lib = self.lib.lock().unwrap();
        if action.kind == ActionKind::CALL {
            return Ok(Written { stores: vec![], changes: no_changes(&lib), artifact: Some(Bytes(record)) });
        }
        let seq = lib.head_seq;
        lib.apply(&action.path, &record)?;
        let mut changes = no_changes(&lib);
        changes.authority_from_seq = seq;
        if let Some(m) = lib.members.last().filter(|m| m.since > seq) {
            changes.members_added = vec![m.id.clone()];
        }
        changes.namespaces = lib.namespaces.iter().map(|n| NamespaceRevision { namespace: n.clone(), revision: lib.revision(n) }).collect();
        Ok(Written { stores: vec![Store { path: action.path.clone(), bytes: Bytes(record) }], changes, artifact: None })
    }

    fn write(&self, namespace: String, command: String, payload: String, claimed: Option<i64>) -> Result<Action, Fail> {
        let lib = self.lib.lock().unwrap();
        let payload = Json::parse(&payload).map_err(|e| malformed("payload", &e))?;
        let denial = self.denial(&lib, &namespace, true);
        let member = lib.member(&self.identity.id).cloned();
        let n = lib.ops.iter().map(|o| o.n).max().unwrap_or(0) + 1;
        let mut body = Json::obj()
            .with("type", "op")
            .with("account", lib.account.as_str())
            .with("namespace", namespace.as_str())
            .with("command", command.as_str())
            .with("payload", payload)
            .with("author", self.identity.id.as_str())
            .with("authorLabel", member.as_ref().map(|m| m.label.clone()))
            .with("at", claimed.unwrap_or_else(now_ms));
        if let Some(claimed) = claimed {
            body.set("claimed", claimed);
        }
        let body = body.text().into_bytes();
        let path = format!("ops/{:08}-{}.json", n, sha256_hex(&body));
        let steps = match (&denial, &member) {
            (None, Some(m)) => vec![step(&path, &body, &m.id, StepRole::PRIMARY, &m.signing, false)],
            _ => vec![],
        };
        Ok(Action { account: lib.account.clone(), kind: ActionKind::WRITE, path, body, steps, denial })
    }

    /// An authority entry that the named controllers sign.
    fn authority(&self, lib: &Library, mut body: Json, signers: &[String]) -> Result<Action, Fail> {
        let seq = lib.head_seq + 1;
        body.set("seq", seq);
        body.set("account", lib.account.as_str());
        body.set("at", now_ms());
        body.set("by", signers.iter().map(|s| Json::from(s.as_str())).collect::<Vec<_>>());
        let body = body.text().into_bytes();
        let path = format!("authority/{:08}.json", seq);
        let steps = controller_steps(lib, &path, &body, signers)?;
        Ok(Action { account: lib.account.clone(), kind: ActionKind::AUTHORITY, path, body, steps, denial: None })
    }
}

pub(crate) fn now_ms() -> i64 {
    std::time::SystemTime::now().duration_since(std::time::UNIX_EPOCH).map(|d| d.as_millis() as i64).unwrap_or(0)
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_constructor_accountengine_open(
    source: u64,
    listing: RustBuffer,
    identity: RustBuffer,
    account: RustBuffer,
    _namespaces: RustBuffer,
    _limit: i64,
    saved: RustBuffer,
    key: RustBuffer,
    _flags: i64,
    status: &mut RustCallStatus,
) -> u64 {
    let host = Host(source);
    let listing: Vec<ListedPath> = arg(listing);
    let identity: AccountIdentity = arg(identity);
    let account = lift_string(account);
    Arg::release(saved);
    Arg::release(key);
    call(status, || Ok(into_handle(Engine::open(host, &listing, identity, &account)?)))
}

macro_rules! engine_read {
    ($name:ident, |$e:ident, $lib:ident| $body:expr) => {
        #[no_mangle]
        #[allow(unused_variables)]
        pub extern "C" fn $name(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
            with(handle, status, |$e: &Engine| {
                let $lib = $e.lib.lock().unwrap();
                Ok(ret(&$body))
            })
        }
    };
}

engine_read!(uniffi_colophon_ffi_fn_method_accountengine_me, |e, lib| e.me(&lib));
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_members, |e, lib| lib.members.iter().map(|m| lib.member_view(m)).collect::<Vec<_>>());
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_homes, |e, lib| lib.homes.clone());
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_controllers, |e, lib| lib.controllers.iter().map(ControllerRec::view).collect::<Vec<_>>());
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_policy, |e, lib| policy_of(&lib.policy));
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_load, |e, lib| no_changes(&lib));
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_record_due, |e, lib| Vec::<Written>::new());
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_removal_follow_up, |e, lib| Vec::<RemovalFollowUp>::new());
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_epochs, |e, lib| Vec::<EpochAgreement>::new());
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_revisions, |e, lib| lib
    .namespaces
    .iter()
    .map(|n| NamespaceRevision { namespace: n.clone(), revision: lib.revision(n) })
    .collect::<Vec<_>>());
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_status, |e, lib| Status {
    seq: lib.head_seq,
    code: "ok".to_string(),
    kind: StatusKind::OK,
    reason: None,
    stop_seq: None,
    detail: None,
    rollback: false,
    stopped: None,
});
engine_read!(uniffi_colophon_ffi_fn_method_accountengine_save, |e, lib| SavedState {
    verifier: Bytes(lib.account.clone().into_bytes()),
    checkpoint: Bytes(vec![]),
    parts: vec![],
});

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_id(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |e: &Engine| Ok(lower_string(e.lib.lock().unwrap().account.clone())))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_head_seq(handle: u64, status: &mut RustCallStatus) -> i64 {
    with(handle, status, |e: &Engine| Ok(e.lib.lock().unwrap().head_seq as i64))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_is_locked(handle: u64, status: &mut RustCallStatus) -> i8 {
    with(handle, status, |e: &Engine| Ok(*e.locked.lock().unwrap() as i8))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_lock(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |e: &Engine| {
        *e.locked.lock().unwrap() = true;
        Ok(ret(&no_changes(&e.lib.lock().unwrap())))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_advance(handle: u64, _ticks: i64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |e: &Engine| Ok(ret(&no_changes(&e.lib.lock().unwrap()))))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_epochs(handle: u64, answers: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    Arg::release(answers);
    with(handle, status, |e: &Engine| Ok(ret(&no_changes(&e.lib.lock().unwrap()))))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_refresh(handle: u64, listing: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let listing: Vec<ListedPath> = arg(listing);
    with(handle, status, |e: &Engine| Ok(ret(&e.take_in(&listing)?)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_access(handle: u64, namespace: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let namespace = lift_string(namespace);
    with(handle, status, |e: &Engine| Ok(ret(&e.denial(&e.lib.lock().unwrap(), &namespace, false))))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_receipted_by(handle: u64, object: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    Arg::release(object);
    with(handle, status, |_: &Engine| Ok(ret(&Vec::<String>::new())))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_notices(
    handle: u64,
    _now: i64,
    shown: RustBuffer,
    local_keys: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    Arg::release(shown);
    Arg::release(local_keys);
    with(handle, status, |e: &Engine| {
        Ok(ret(&Notices {
            pending: vec![],
            activations: vec![],
            owed: vec![],
            controllers_without_slot: vec![],
            vault_retiring: false,
            no_home: e.lib.lock().unwrap().homes.is_empty(),
        }))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_suggest_signers(handle: u64, available: RustBuffer, need: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let available: Vec<String> = arg(available);
    let need: SignerNeed = arg(need);
    with(handle, status, |e: &Engine| {
        let lib = e.lib.lock().unwrap();
        let roles: &[&str] = match need {
            SignerNeed::MEMBER => &["approve"],
            SignerNeed::RECOVERY => &["recover"],
            SignerNeed::VETO => &["control", "recover"],
            _ => &["control"],
        };
        let signers: Vec<String> = available
            .into_iter()
            .filter(|id| lib.controller(id).map_or(false, |c| c.roles.iter().any(|r| roles.contains(&r.as_str()))))
            .take(policy_of(&lib.policy).threshold.max(1) as usize)
            .collect();
        Ok(ret(&signers))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_begin_write(
    handle: u64,
    namespace: RustBuffer,
    kind: RustBuffer,
    payload: RustBuffer,
    entropy: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    let (namespace, kind, payload) = (lift_string(namespace), lift_string(kind), lift_string(payload));
    Arg::release(entropy);
    with(handle, status, |e: &Engine| Ok(into_handle(e.write(namespace, kind, payload, None)?)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_begin_write_claimed(
    handle: u64,
    namespace: RustBuffer,
    kind: RustBuffer,
    payload: RustBuffer,
    claimed: i64,
    entropy: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    let (namespace, kind, payload) = (lift_string(namespace), lift_string(kind), lift_string(payload));
    Arg::release(entropy);
    with(handle, status, |e: &Engine| Ok(into_handle(e.write(namespace, kind, payload, Some(claimed))?)))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_begin_approve(
    handle: u64,
    request: RustBuffer,
    terms: RustBuffer,
    signers: RustBuffer,
    pairing: u64,
    entropy: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    let (request, terms, signers) = (bytes(request), lift_string(terms), arg::<Vec<String>>(signers));
    drop(take::<Pairing>(pairing));
    Arg::release(entropy);
    with(handle, status, |e: &Engine| {
        let lib = e.lib.lock().unwrap();
        let (req, _) = open_envelope(&request)?;
        let terms = Json::parse(&terms).map_err(|err| malformed("terms", &err))?;
        let records = terms.get("records").arr();
        let grant = Json::obj()
            .with("namespaces", records.iter().filter_map(|r| r.get("namespace").str().map(Json::from)).collect::<Vec<_>>())
            .with("access", if records.iter().any(|r| r.get("access").str() == Some("write")) { vec![Json::from("read"), Json::from("write")] } else { vec![Json::from("read")] });
        let member = Json::obj()
            .with("id", req.get("member").clone())
            .with("label", req.get("label").clone())
            .with("kind", req.get("memberKind").clone())
            .with("signing", req.get("signing").clone())
            .with("agreement", req.get("agreement").clone());
        let body = Json::obj().with("type", "approve").with("member", member).with("grant", grant).with("request", sha256_hex(&request));
        Ok(into_handle(e.authority(&lib, body, &signers)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_begin_transition(
    handle: u64,
    change: RustBuffer,
    signers: RustBuffer,
    rule: RustBuffer,
    entropy: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    let (change, signers, rule) = (lift_string(change), arg::<Vec<String>>(signers), arg::<RuleKind>(rule));
    Arg::release(entropy);
    with(handle, status, |e: &Engine| {
        let lib = e.lib.lock().unwrap();
        let change = Json::parse(&change).map_err(|err| malformed("change", &err))?;
        let body = Json::obj().with("type", "transition").with("change", change).with("rule", format!("{:?}", rule).to_lowercase());
        Ok(into_handle(e.authority(&lib, body, &signers)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_provide_prf(handle: u64, action: u64, results: RustBuffer, status: &mut RustCallStatus) {
    drop(take::<Action>(action));
    Arg::release(results);
    with(handle, status, |_: &Engine| Ok(()))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_finish(handle: u64, action: u64, signatures: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    let action = take::<Action>(action);
    let signatures: Vec<Signature> = arg(signatures);
    with(handle, status, |e: &Engine| {
        if let Some(denial) = &action.denial {
            return Err(denied(denial.reason, &denial.detail));
        }
        Ok(ret(&e.finish(&action, signatures)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_query_json(
    handle: u64,
    namespace: RustBuffer,
    name: RustBuffer,
    args: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    let (namespace, name, args) = (lift_string(namespace), lift_string(name), lift_string(args));
    with(handle, status, |e: &Engine| {
        let lib = e.lib.lock().unwrap();
        let answer = if e.denial(&lib, &namespace, false).is_some() {
            Err("notGranted".to_string())
        } else if namespace != BOOKS {
            Err("unavailable".to_string())
        } else {
            let args = Json::parse(&args).map_err(|_| "invalidArgument".to_string());
            args.and_then(|args| books::query(&lib.ops_of(&namespace), &name, &args))
        };
        let envelope = match answer {
            Ok(value) => Json::obj().with("ok", true).with("value", value),
            Err(reason) => Json::obj().with("ok", false).with("reason", reason),
        };
        Ok(lower_string(envelope.text()))
    })
}

// ---------------------------------------------------------------------------------------------
// Slots: one for each controller, which needs no secret to open (the stand-in seals nothing)

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_slots(handle: u64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |e: &Engine| {
        let lib = e.lib.lock().unwrap();
        let slots = lib
            .controllers
            .iter()
            .enumerate()
            .map(|(i, c)| SlotInfo {
                index: i as u64,
                kind: SlotKind::SEALED,
                kind_raw: Some("sealed".to_string()),
                label: c.label.clone(),
                controllers: vec![SlotController { id: c.id.clone(), label: c.label.clone() }],
            })
            .collect::<Vec<_>>();
        Ok(ret(&slots))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_slot(handle: u64, _at: i64, status: &mut RustCallStatus) -> RustBuffer {
    with(handle, status, |_: &Engine| Ok(ret(&Vec::<UnlockInput>::new())))
}

#[no_mangle]
pub extern "C" fn uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_slot(handle: u64, _slot: i64, secrets: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    Arg::release(secrets);
    with(handle, status, |e: &Engine| Ok(ret(&no_changes(&e.lib.lock().unwrap()))))
}
